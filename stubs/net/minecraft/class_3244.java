// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** ServerPlayNetworkHandler. */
public class class_3244 {

    /** player. */
    public class_3222 field_14140;

    public class_3244(class_3222 player) { this.field_14140 = player; }
}
