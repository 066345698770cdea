// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** Click: posição e botão do mouse. */
public record class_11909(double comp_4798, double comp_4799, int button) {

    /** button. */
    public int method_74245() { return button; }
}
