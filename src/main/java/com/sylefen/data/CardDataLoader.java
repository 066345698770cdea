/*
 * Rebuilds the card registry from data resources each time resources reload. Every JSON file under
 * the cards folder is parsed into a Card. Files that fail are logged one by one and counted, and
 * the rest are handed to CardRegistry in a single call. A card's id comes from the resource
 * namespace and the file name, not from the file's content.
 */
package com.sylefen.data;

import com.sylefen.card.Card;
import com.sylefen.registry.CardRegistry;
import com.sylefen.util.ModLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class CardDataLoader implements SimpleSynchronousResourceReloadListener {

    /**
     * Identifier that this reload listener reports through getFabricId().
     */
    private static final class_2960 ID =
            class_2960.method_60655("sylefen", "card_data_loader");

    private static final String JSON_EXTENSION = ".json";

    @Override
    public class_2960 getFabricId() {
        return ID;
    }

    @Override
    public void method_14491(class_3300 manager) {
        // Keeps only resources under the cards folder whose path ends in .json, which toCardId
        // relies on when it strips the extension.
        Map<class_2960, class_3298> resources = manager.method_14488(
                "cards",
                path -> path.method_12832().endsWith(JSON_EXTENSION)
        );

        List<Card> loaded = new ArrayList<>(resources.size());
        int failures = 0;

        for (Map.Entry<class_2960, class_3298> entry : resources.entrySet()) {
            Optional<Card> card = readCard(entry.getKey(), entry.getValue());
            if (card.isPresent()) {
                loaded.add(card.get());
            } else {
                failures++;
            }
        }

        if (failures > 0) {
            ModLogger.warn(
                    "{} arquivo(s) de carta ignorado(s) por erro de validação. Veja os erros acima.",
                    failures
            );
        }

        // Called even when every file failed, and then it receives an empty list.
        CardRegistry.load(loaded);
    }

    private static Optional<Card> readCard(class_2960 resourceId, class_3298 resource) {
        String cardId = toCardId(resourceId);

        // Both the stream and the reader are closed whether the card is read or an error is
        // thrown.
        try (InputStream stream = resource.method_14482();
             Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {

            return Optional.of(CardJsonParser.parse(cardId, reader));

        } catch (CardParseException e) {
            ModLogger.error("Carta inválida ignorada '{}': {}", resourceId, e.getMessage());
            return Optional.empty();
        } catch (IOException e) {
            ModLogger.error("Erro de E/S ao ler a carta '{}': {}", resourceId, e.getMessage());
            return Optional.empty();
        }
    }

    private static String toCardId(class_2960 resourceId) {
        String path = resourceId.method_12832();
        // Drops folders and the extension: sylefen:cards/set1/striker.json yields striker and the
        // id sylefen:striker, so files with the same name in different folders get the same id.
        String fileName = path.substring(path.lastIndexOf('/') + 1, path.length() - JSON_EXTENSION.length());
        return resourceId.method_12836() + ":" + fileName;
    }
}
