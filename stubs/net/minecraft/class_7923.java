// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** Registries. */
public final class class_7923 {

    /** SOUND_EVENT. */
    public static final class_2378<class_3414> field_41172 = new class_2370<>();

    private class_7923() {}
}
