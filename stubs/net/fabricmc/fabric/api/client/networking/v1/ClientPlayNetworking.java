// Stand-in do Fabric para compilar e rodar o mod fora do jogo; não é código do Fabric.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.client.main.Main;

/** ClientPlayNetworking: receptores de payloads vindos do servidor. */
public final class ClientPlayNetworking {

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(class_8710 payload) {
        Main.sendToServer(payload);
    }

    /** Stand-in: entrega ao receptor um payload que chegou do servidor. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload, Context context) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, context);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
