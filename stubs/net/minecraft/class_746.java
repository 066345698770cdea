// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.util.UUID;

/** ClientPlayerEntity. */
public class class_746 extends class_1297 {
    public class_746(String name, UUID uuid) { super(name, uuid); }
}
