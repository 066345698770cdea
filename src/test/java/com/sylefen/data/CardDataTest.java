/*
 * Starts a game in a fresh directory, checks the shipped card set, then writes a data pack into
 * the world and reloads to see which files become cards. The card id is taken from the namespace
 * and file name, as extra:kaka for kaka.json shows.
 */
package com.sylefen.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylefen.card.CardRarity;
import com.sylefen.registry.CardRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Cartas vindas dos dados do mod e dos data packs do mundo, pela recarga de dados. */
class CardDataTest {

    @TempDir
    Path gameDir;

    @Test
    void shippedSetAndDataPacksLoadOnReload() throws IOException {
        Main game = Main.start(gameDir, false);
        // Eight shipped cards, with at least one for each of the seven rarities.
        assertEquals(8, CardRegistry.size());
        for (CardRarity rarity : CardRarity.values()) {
            assertFalse(CardRegistry.getByRarity(rarity).isEmpty(), rarity.name());
        }

        Path cards = game.worldDir.resolve("datapacks/extra/data/extra/cards");
        Files.createDirectories(cards.resolve("more"));
        Files.writeString(cards.resolve("kaka.json"), card("Kaká", "rare"));
        Files.writeString(cards.resolve("x.json"), card("Ronaldo", "epic"));
        Files.writeString(cards.resolve("more/x.json"), card("Ronaldinho", "epic"));
        Files.writeString(cards.resolve("broken.json"), "{ \"playerName\": ");
        Files.writeString(cards.resolve("odd.json"), card("Sócrates", "mythic"));

        game.command("reload");
        // Ten is the eight shipped cards plus two, kaka and one x, while only one of x.json and
        // more/x.json counts and broken.json (cut-off JSON) and odd.json (rarity mythic) are
        // rejected.
        assertEquals(10, CardRegistry.size());
        assertTrue(CardRegistry.contains("extra:kaka"));
        assertTrue(CardRegistry.contains("extra:x"));
        assertFalse(CardRegistry.contains("extra:broken"));
        assertFalse(CardRegistry.contains("extra:odd"));
        // The shipped cards must survive the reload alongside the data pack.
        assertTrue(CardRegistry.contains("sylefen:pele"));
    }

    /**
     * Builds a card without an image field, which the parser reads as an empty image.
     */
    private static String card(String name, String rarity) {
        return "{\"playerName\":\"" + name + "\",\"country\":\"brazil\",\"year\":2002,\"rarity\":\""
                + rarity + "\",\"variant\":\"standard\"}";
    }
}
