// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/** ThreadExecutor: a fila de tarefas da thread do cliente ou do servidor. */
public abstract class class_1255 implements Executor {

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** execute: a tarefa roda no próximo tick. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** runTasks. */
    public void method_18859() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
