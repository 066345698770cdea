// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

/** ResourceManager. */
public interface class_3300 {

    /** findResources: todos os recursos sob {@code data/<namespace>/<startingPath>/}. */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate);
}
