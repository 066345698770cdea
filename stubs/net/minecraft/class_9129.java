// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** RegistryByteBuf. */
public class class_9129 extends class_2540 {}
