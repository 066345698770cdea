package com.sylefen.client;

import com.sylefen.client.gui.album.AlbumScreen;
import com.sylefen.client.gui.album.CardSearchModel;
import com.sylefen.registry.CardRegistry;
import com.sylefen.storage.GlobalCollectionStorage;
import com.sylefen.storage.PlayerCardCollection;
import com.sylefen.util.ModLogger;

import net.minecraft.class_310;

/**
 * Ponto de entrada do lado cliente para abrir o Álbum.
 *
 * <p>Não há pacote de ida e volta ao servidor: este lado cliente apenas lê a
 * coleção local de {@link GlobalCollectionStorage} para montar e abrir o
 * {@link AlbumScreen}.
 */
public final class AlbumClientHandler {

    private AlbumClientHandler() {}

    /**
     * Constrói um {@link CardSearchModel} novo e o abre como um
     * {@link AlbumScreen}. Não faz nada se não houver jogador.
     */
    public static void requestOpenAlbum(class_310 client) {
        // With no player there is nothing to open, so this returns silently.
        if (client.field_1724 == null) {
            return;
        }
        if (CardRegistry.size() == 0) {
            // A tela ainda será exibida — ela mostra o estado de registro vazio.
            ModLogger.info("Álbum aberto sem cartas no registro — a tela exibirá o estado de registro vazio.");
        }

        PlayerCardCollection collection = GlobalCollectionStorage.getOrLoad();
        // A new model is built on every call, so search and page state are not carried over from
        // an earlier model instance.
        CardSearchModel model = new CardSearchModel(collection);
        client.method_1507(new AlbumScreen(model));
    }
}
