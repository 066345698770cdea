// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** Registry. */
public interface class_2378<T> {

    /** Registry.register. */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2370<V>) registry).add(id, entry);
        return entry;
    }

    /** containsId. */
    boolean method_10250(class_2960 id);
}
