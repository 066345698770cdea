// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** KeyInput: tecla pressionada. */
public record class_11908(int comp_4795, int comp_4796, int comp_4797) {

    /** isEscape. */
    public boolean method_74231() { return comp_4795 == GLFW.GLFW_KEY_ESCAPE; }
}
