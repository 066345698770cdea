// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** ResourceType. */
public enum class_3264 {
    /** SERVER_DATA: os data packs. */
    field_14190
}
