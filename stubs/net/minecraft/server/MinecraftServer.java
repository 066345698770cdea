// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_5218;

/** MinecraftServer: a pasta do mundo e a fila de tarefas da thread do servidor. */
public class MinecraftServer {

    private final Path worldDirectory;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
    }

    /** getSavePath. */
    public Path method_27050(class_5218 savePath) {
        return worldDirectory.resolve(savePath.method_27423()).normalize();
    }

    /** ThreadExecutor.execute: a tarefa roda no próximo tick do servidor. */
    public void execute(Runnable task) { tasks.add(task); }

    /** runTasks. */
    public void method_18859() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
