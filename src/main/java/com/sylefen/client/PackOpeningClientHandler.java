package com.sylefen.client;

import com.sylefen.card.Card;
import com.sylefen.client.gui.pack.PackOpeningScreen;
import com.sylefen.network.ModNetworking;
import com.sylefen.pack.PackOpeningService;
import com.sylefen.pack.PackResult;
import com.sylefen.registry.CardRegistry;
import com.sylefen.storage.GlobalCollectionStorage;
import com.sylefen.storage.PlayerCardCollection;
import com.sylefen.util.ModLogger;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/**
 * Ponto de entrada do lado cliente para abrir um pacote.
 *
 * <p>Sem servidor integrado, envia um
 * {@link com.sylefen.network.ModNetworking.OpenPackPayload} ao
 * servidor. Em todos os casos o pacote é sorteado localmente com
 * {@link PackOpeningService#openPack} para exibir o resultado; a coleção só é
 * salva localmente quando o servidor integrado está rodando.
 */
public final class PackOpeningClientHandler {

    private PackOpeningClientHandler() {}

    /**
     * Abre um pacote e exibe o {@link PackOpeningScreen}. Deve ser chamado da
     * thread do cliente.
     */
    public static void requestOpenPack(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }
        // Returns before anything is sent, so with an empty registry the server is not told about
        // a pack either.
        if (CardRegistry.size() == 0) {
            // Erro recuperável em tempo de execução — registramos em vez de
            // lançar exceção.
            ModLogger.warn("Não é possível abrir um pacote: nenhuma carta foi carregada ainda.");
            return;
        }

        // Sem servidor integrado, o servidor remoto precisa ser avisado da
        // abertura do pacote.
        boolean isMultiplayer = !client.method_1542();
        // The payload goes out before the local draw and does not depend on its result.
        if (isMultiplayer) {
            ClientPlayNetworking.send(new ModNetworking.OpenPackPayload());
        }

        // Sorteia localmente; só persiste a coleção local quando não há
        // servidor remoto.
        PlayerCardCollection collection = GlobalCollectionStorage.getOrLoad();
        PackResult result = PackOpeningService.openPack(collection);
        // In multiplayer the local draw is shown but not saved. The local collection is later
        // overwritten by the server's sync payload.
        if (!isMultiplayer) {
            GlobalCollectionStorage.save();
        }
        logResult(client.field_1724.method_5820(), result);

        // An empty result opens no screen. logResult also skips empty results, so only this
        // warning is logged.
        if (!result.entries().isEmpty()) {
            client.method_1507(new PackOpeningScreen(result));
        } else {
            ModLogger.warn("Pacote aberto mas sem cartas para revelar.");
        }
    }

    private static void logResult(String playerName, PackResult result) {
        if (result.entries().isEmpty()) {
            return;
        }
        // Example: "Pacote aberto por P: A (<rarity>), B (<rarity>)*dup*, ". Every entry,
        // including the last, ends with ", ".
        StringBuilder sb = new StringBuilder();
        sb.append("Pacote aberto por ").append(playerName).append(": ");
        for (PackResult.Entry e : result.entries()) {
            Card c = e.card();
            sb.append(c.playerName())
                    .append(" (")
                    .append(c.rarity())
                    .append(")");
            if (!e.isNew()) {
                sb.append("*dup*");
            }
            sb.append(", ");
        }
        ModLogger.info(sb.toString());
    }
}
