// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** ValueFirstEncoder. */
public interface class_9142<O, T> {
    void encode(T value, O buf);
}
