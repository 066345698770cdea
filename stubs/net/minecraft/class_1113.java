// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** SoundInstance. */
public interface class_1113 {

    /** getId. */
    class_2960 method_4775();

    float method_4781();

    float method_4782();
}
