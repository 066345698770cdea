// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** PositionedSoundInstance. */
public class class_1109 implements class_1113 {

    private final class_3414 sound;
    private final float pitch;
    private final float volume;

    private class_1109(class_3414 sound, float pitch, float volume) {
        this.sound = sound;
        this.pitch = pitch;
        this.volume = volume;
    }

    /** master(sound, pitch, volume): som de interface. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }

    @Override public class_2960 method_4775() { return sound.comp_3319(); }
    /** Volume. */
    @Override public float method_4781() { return volume; }
    /** Pitch. */
    @Override public float method_4782() { return pitch; }
}
