// Stand-in do Fabric para compilar e rodar o mod fora do jogo; não é código do Fabric.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** PayloadTypeRegistry: o codec de cada tipo de payload, por sentido. */
public interface PayloadTypeRegistry<B> {

    static PayloadTypeRegistry<class_9129> playS2C() {
        return Types.PLAY_S2C;
    }

    static PayloadTypeRegistry<class_9129> playC2S() {
        return Types.PLAY_C2S;
    }

    <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    /** Stand-in: o tipo registrado para o id, ou null. */
    class_8710.class_9155<? super B, ?> get(class_8710.class_9154<?> id);

    /** Stand-in: os tipos registrados de um sentido. */
    final class Types<B> implements PayloadTypeRegistry<B> {
        private static final Types<class_9129> PLAY_S2C = new Types<>();
        private static final Types<class_9129> PLAY_C2S = new Types<>();
        private final Map<class_8710.class_9154<?>, class_8710.class_9155<? super B, ?>> types = new ConcurrentHashMap<>();

        @Override
        public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
            class_8710.class_9155<? super B, T> type = new class_8710.class_9155<>(id, codec);
            if (types.putIfAbsent(id, type) != null) {
                throw new IllegalArgumentException("Tipo de payload já registrado: " + id.comp_2242());
            }
            return type;
        }

        @Override
        public class_8710.class_9155<? super B, ?> get(class_8710.class_9154<?> id) {
            return types.get(id);
        }
    }
}
