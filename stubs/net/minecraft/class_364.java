// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** Element: recebe cliques e teclas. */
public interface class_364 {

    /** mouseClicked. */
    default boolean method_25402(class_11909 click, boolean doubled) { return false; }

    /** keyPressed. */
    default boolean method_25404(class_11908 input) { return false; }
}
