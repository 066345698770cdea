// Stand-in do Fabric para compilar e rodar o mod fora do jogo; não é código do Fabric.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** ClientLifecycleEvents. */
public final class ClientLifecycleEvents {

    public static final Event<ClientStopping> CLIENT_STOPPING =
            Event.create(listeners -> client -> listeners.forEach(l -> l.onClientStopping(client)));

    private ClientLifecycleEvents() {}

    @FunctionalInterface
    public interface ClientStopping {
        void onClientStopping(class_310 client);
    }
}
