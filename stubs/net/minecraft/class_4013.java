// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** SynchronousResourceReloader. */
public interface class_4013 {

    /** reload. */
    void method_14491(class_3300 manager);
}
