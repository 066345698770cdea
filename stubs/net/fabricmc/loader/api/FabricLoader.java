// Stand-in do Fabric para compilar e rodar o mod fora do jogo; não é código do Fabric.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** FabricLoader: as pastas do jogo que o lançador recebeu. */
public interface FabricLoader {

    static FabricLoader getInstance() {
        return Holder.instance;
    }

    Path getGameDir();

    default Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /** Stand-in: o lançador define aqui a pasta do jogo. */
    final class Holder {
        /**
         * Fixed, unlike Fabric's launcher-given directory.
         */
        public static FabricLoader instance = () -> Path.of("run");

        private Holder() {}
    }
}
