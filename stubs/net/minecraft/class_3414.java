// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** SoundEvent. */
public final class class_3414 {

    private final class_2960 id;

    private class_3414(class_2960 id) { this.id = id; }

    /** SoundEvent.of. */
    public static class_3414 method_47908(class_2960 id) { return new class_3414(id); }

    /** id. */
    public class_2960 comp_3319() { return id; }
}
