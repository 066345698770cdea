// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** SimpleRegistry. */
public class class_2370<T> implements class_2378<T> {

    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    void add(class_2960 id, T entry) {
        if (entries.putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Id já registrado: " + id);
        }
    }

    @Override public boolean method_10250(class_2960 id) { return entries.containsKey(id); }
}
