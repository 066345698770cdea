package com.sylefen.client;

import com.sylefen.client.keybind.ModKeybinds;
import com.sylefen.config.EffectsConfig;
import com.sylefen.network.ModNetworking;
import com.sylefen.storage.GlobalCollectionStorage;
import com.sylefen.util.ModLogger;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Ponto de entrada do cliente (client-side).
 *
 * Responsável por registrar coisas que só fazem sentido no lado do cliente:
 * carregamento da coleção local e dos efeitos, receptor de sincronização da
 * coleção, atalhos de teclado e a parte cliente da rede.
 */
public final class SyleFenClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ModLogger.info("Inicializando módulo cliente de {}...", "Football Collection");

        // Carrega o armazenamento da coleção global do disco local o
        // mais cedo possível, e depois o salva de volta ao sair do jogo
        GlobalCollectionStorage.getOrLoad();
        EffectsConfig.load();
        // Only clients connected to a remote server apply this payload; see the check below.
        ClientPlayNetworking.registerGlobalReceiver(
                ModNetworking.SYNC_COLLECTION_ID,
                (payload, context) -> {
                    if (context.client().method_1542()) return; // servidor integrado: a coleção local é a verdade

                    // The collection is replaced on the client thread, the same thread that opens
                    // packs. replaceWith overwrites any local draws with the server's cards and
                    // pack total.
                    context.client().execute(() -> {
                        GlobalCollectionStorage.getOrLoad()
                                .replaceWith(payload.cards(), payload.totalPacks());
                        ModLogger.info("Coleção sincronizada do servidor: {} cartas únicas.",
                                payload.cards().size());
                    });
                });

        // Saves on shutdown whatever the collection holds. In multiplayer that is the last synced
        // copy, not unsaved local draws.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            EffectsConfig.save();
            GlobalCollectionStorage.save();
        });
        ModKeybinds.register();

        ModNetworking.initializeClient();

        ModLogger.info("Módulo cliente de {} pronto.", "Football Collection");
    }
}
