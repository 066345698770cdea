// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** Drawable. */
public interface class_4068 {

    /** render. */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
