/*
 * Checks pack opening at two levels: the draw frequencies of WeightedRandomSelector over a seeded
 * run, and how PackOpeningService updates a collection when the registry holds a single card. The
 * second test points FabricLoader at a temporary game directory before loading the registry and
 * the global collection, so the collection's files resolve under it.
 */
package com.sylefen.pack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.card.CardVariant;
import com.sylefen.registry.CardRegistry;
import com.sylefen.storage.GlobalCollectionStorage;
import com.sylefen.storage.PlayerCardCollection;
import com.sylefen.util.WeightedRandomSelector;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** O sorteio do pacote: pesos de raridade e a marcação de cartas novas. */
class PackOpeningServiceTest {

    @Test
    void selectorFollowsTheWeights() {
        // The weights sum to 100, so each key's expected share is its weight as a fraction, for
        // example 75.0 gives 0.75; "d" has weight zero and should never be drawn.
        WeightedRandomSelector<String> selector = WeightedRandomSelector.of(Map.of("a", 75.0, "b", 20.0, "c", 5.0, "d", 0.0));
        // The fixed seed makes the 20,000 draws repeat exactly, so the tolerances are checked
        // against the same counts on every run.
        Random random = new Random(42);
        Map<String, Integer> counts = new java.util.HashMap<>();
        for (int i = 0; i < 20_000; i++) counts.merge(selector.select(random), 1, Integer::sum);
        assertEquals(0.75, counts.get("a") / 20_000.0, 0.02);
        assertEquals(0.20, counts.get("b") / 20_000.0, 0.02);
        assertEquals(0.05, counts.get("c") / 20_000.0, 0.01);
        // A key that is never drawn is never merged into counts, so its lookup gives null rather
        // than zero.
        assertEquals(null, counts.get("d"));
    }

    @Test
    void onlyTheFirstCopyOfAnUnownedCardIsNew(@TempDir Path gameDir) {
        // This must run before getOrLoad so that storage paths resolve inside the temporary
        // directory.
        FabricLoader.Holder.instance = () -> gameDir;
        CardRegistry.load(List.of(new Card("sylefen:unico", "Único", "brazil", 2000, CardRarity.EPIC,
                CardVariant.STANDARD, "", "")));
        PlayerCardCollection collection = GlobalCollectionStorage.getOrLoad();

        // With one card in the registry, all five slots are that card: the first copy is new and
        // the other four are duplicates, so the totals are 5, 1, 5 and 4.
        PackResult first = PackOpeningService.openPack(collection);
        assertEquals(5, first.totalCardCount());
        assertEquals(1, first.newCardCount());
        assertEquals(5, collection.getCount("sylefen:unico"));
        assertEquals(4, collection.getTotalDuplicates());

        // The card is already owned, so the second pack has no new card, and the pack counter
        // reaches 2.
        assertEquals(0, PackOpeningService.openPack(collection).newCardCount());
        assertEquals(2, collection.getTotalOpenedPacks());
    }
}
