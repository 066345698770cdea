// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** PacketDecoder. */
public interface class_9141<I, T> {
    T decode(I buf);
}
