// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.util.UUID;

/** ServerPlayerEntity. */
public class class_3222 extends class_1297 {
    public class_3222(String name, UUID uuid) { super(name, uuid); }
}
