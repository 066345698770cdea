// Stand-in do Fabric para compilar e rodar o mod fora do jogo; não é código do Fabric.
package net.fabricmc.fabric.api.resource;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3264;

/** ResourceManagerHelper: os ouvintes de recarga de cada tipo de recurso. */
public interface ResourceManagerHelper {

    static ResourceManagerHelper get(class_3264 type) {
        return Listeners.BY_TYPE.computeIfAbsent(type, t -> new Listeners());
    }

    void registerReloadListener(IdentifiableResourceReloadListener listener);

    /** Stand-in: os ouvintes registrados, na ordem. */
    List<IdentifiableResourceReloadListener> listeners();

    /** Stand-in: a lista de ouvintes de um tipo. */
    final class Listeners implements ResourceManagerHelper {
        private static final Map<class_3264, Listeners> BY_TYPE = new EnumMap<>(class_3264.class);
        private final List<IdentifiableResourceReloadListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void registerReloadListener(IdentifiableResourceReloadListener listener) {
            listeners.add(listener);
        }

        @Override
        public List<IdentifiableResourceReloadListener> listeners() {
            return listeners;
        }
    }
}
