// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.util.UUID;

/** Entity (só nome e UUID). */
public abstract class class_1297 {

    private final String name;
    private final UUID uuid;

    protected class_1297(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    /** getUuid. */
    public UUID method_5667() { return uuid; }

    /** getNameForScoreboard. */
    public String method_5820() { return name; }
}
