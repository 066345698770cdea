// Stand-in do Fabric para compilar e rodar o mod fora do jogo; não é código do Fabric.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_2960;

/** IdentifiableResourceReloadListener. */
public interface IdentifiableResourceReloadListener {
    class_2960 getFabricId();
}
