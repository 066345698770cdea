// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** SoundSystem. */
public final class class_1140 {

    private class_1140() {}

    /** SoundSystem.PlayResult. */
    public enum class_11518 { STARTED, NOT_STARTED }
}
