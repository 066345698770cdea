// Stand-in do Fabric para compilar e rodar o mod fora do jogo; não é código do Fabric.
package net.fabricmc.api;

/** Entrypoint {@code main}. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
