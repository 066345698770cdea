// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.class_1255;
import net.minecraft.class_5218;

/** MinecraftServer: a pasta do mundo e a fila de tarefas da thread do servidor. */
public class MinecraftServer extends class_1255 {

    private final Path worldDirectory;

    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
    }

    /** getSavePath. */
    public Path method_27050(class_5218 savePath) {
        return worldDirectory.resolve(savePath.method_27423()).normalize();
    }
}
