// Stand-in do Fabric para compilar e rodar o mod fora do jogo; não é código do Fabric.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/** PacketSender. */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
