/*
 * Drives one game, started once for the whole class in a temporary directory, through key presses,
 * ticks, clicks and commands, then checks screens, registries and collection files. All tests
 * share that game and the in-memory collection, so card counts are read as before-and-after
 * differences or as lower bounds, not fixed totals. Screens are read through TestGame, which
 * renders the open screen to collect the texts it draws and finds widgets by the start of their
 * message.
 */
package com.sylefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylefen.client.gui.album.AlbumScreen;
import com.sylefen.client.gui.pack.PackOpeningScreen;
import com.sylefen.network.ModNetworking;
import com.sylefen.storage.GlobalCollectionStorage;
import com.sylefen.storage.PlayerCardCollection;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3264;
import net.minecraft.class_339;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** O jogo em singleplayer, iniciado como o lançador faz. */
class GameTest {

    @TempDir
    static Path gameDir;

    static Main game;

    @BeforeAll
    static void start() {
        // Started with false, unlike MultiplayerTest, which passes true and then checks per-player
        // files held by a server.
        game = Main.start(gameDir, false);
    }

    @Test
    void startWritesSettingsAndRegistersEverything() {
        // Starting alone must already write both config files, before any screen is opened.
        assertTrue(Files.exists(gameDir.resolve("config/sylefen.json")));
        assertTrue(Files.exists(gameDir.resolve("config/sylefen-effects.json")));
        // Each sound id in the sylefen namespace must be found by method_10250 on field_41172; the
        // name is the assertion message, so a failure names the missing sound.
        for (String sound : List.of("pack_appear", "pack_rip", "card_appear", "card_common", "card_rare",
                "card_epic", "card_legendary", "card_holographic", "card_unique")) {
            assertTrue(class_7923.field_41172.method_10250(class_2960.method_60655("sylefen", sound)), sound);
        }
        // Comparing whole lists requires exactly one listener for field_14190, so a duplicate
        // registration also fails.
        assertEquals(List.of("sylefen:card_data_loader"), ResourceManagerHelper.get(class_3264.field_14190).listeners()
                .stream().map(IdentifiableResourceReloadListener::getFabricId).map(Object::toString).toList());
        // Both payload directions must be registered: the collection sync from server to client
        // and the open-pack request from client to server.
        assertTrue(PayloadTypeRegistry.playS2C().get(ModNetworking.SYNC_COLLECTION_ID) != null);
        assertTrue(PayloadTypeRegistry.playC2S().get(ModNetworking.OPEN_PACK_ID) != null);
        // The order of the two bindings is part of the check, open pack before open album.
        assertEquals(List.of("key.sylefen.open_pack", "key.sylefen.open_album"),
                KeyBindingHelper.keyBindings().stream().map(class_304::method_1431).toList());
        // The global collection, installation id, signature and backups sit directly under
        // gameDir/sylefen, outside any world.
        for (String file : List.of("collection.dat", "stats.dat", "installation.id", "signature.dat", "backups")) {
            assertTrue(Files.exists(gameDir.resolve("sylefen").resolve(file)), file);
        }
    }

    @Test
    void openPackShowsScreenAndSavesCollection() throws ReflectiveOperationException {
        // The counts are taken first because earlier tests in this class may already have added
        // cards to the shared collection.
        PlayerCardCollection before = GlobalCollectionStorage.getOrLoad();
        int cards = before.getTotalCardsOwned();
        int packs = before.getTotalOpenedPacks();

        game.key("v");
        game.tick(1);
        assertInstanceOf(PackOpeningScreen.class, game.client.field_1755);
        // Waits for both the Continuar button and the summary text containing nova(s), giving up
        // after about 2000 ticks so a stuck animation ends the loop; orElseThrow below then fails.
        int ticks = 0;
        // o botão aparece com as revelações; o resumo, quando o pacote chega ao fim
        while ((TestGame.widget(game, "Continuar").isEmpty()
                || TestGame.texts(game).stream().noneMatch(t -> t.contains("nova(s)"))) && ticks++ < 2000) {
            game.tick(1);
        }
        TestGame.click(game, TestGame.widget(game, "Continuar").orElseThrow());
        assertNull(game.client.field_1755);

        // One pack adds five cards and one opened pack, in memory and, after reloading, on disk.
        assertEquals(cards + 5, GlobalCollectionStorage.getOrLoad().getTotalCardsOwned());
        assertEquals(packs + 1, GlobalCollectionStorage.getOrLoad().getTotalOpenedPacks());
        // Dropping the in-memory collection and reading it back shows the save had happened by the
        // time the screen closed.
        PlayerCardCollection reloaded = TestGame.reloadCollectionFromDisk();
        assertEquals(cards + 5, reloaded.getTotalCardsOwned());
        assertEquals(packs + 1, reloaded.getTotalOpenedPacks());
    }

    @Test
    void albumSearchesFiltersTooltipAndClears() {
        GlobalCollectionStorage.getOrLoad().registerCardObtained("sylefen:pele");
        game.key("b");
        game.tick(1);
        assertInstanceOf(AlbumScreen.class, game.client.field_1755);
        assertTrue(footer().endsWith("8 carta(s)"), footer());
        // The move command puts the cursor on Pelé's grid cell, so the tooltip line with rarity
        // and variant is among the drawn texts.
        game.command("move 430 120"); // Pelé, sexta carta da grade em ordem alfabética
        assertTrue(TestGame.texts(game).contains("LEGENDARY — SPECIAL"));

        // Typing pel leaves one match; the leading space in the checked suffix keeps " 1 carta(s)"
        // from matching a footer ending in 21 carta(s).
        game.type("pel");
        assertTrue(footer().endsWith(" 1 carta(s)"), footer());

        // The clear button is looked up once and reused; it resets both the search text and the
        // rarity filter.
        class_339 clear = TestGame.widget(game, "✕ Limpar").orElseThrow();
        TestGame.click(game, clear);
        assertTrue(footer().endsWith("8 carta(s)"), footer());

        TestGame.click(game, TestGame.widget(game, "Raridade").orElseThrow());
        assertTrue(TestGame.widget(game, "Raridade: COMMON").isPresent());
        assertTrue(footer().endsWith(" 2 carta(s)"), footer());

        TestGame.click(game, clear);
        assertTrue(TestGame.widget(game, "Raridade: Todos").isPresent());
        assertTrue(footer().endsWith("8 carta(s)"), footer());

        game.key("escape");
        assertNull(game.client.field_1755);
    }

    @Test
    void singleplayerJoinKeepsTheLocalCollection() throws ReflectiveOperationException {
        // The count after closing is only a lower bound of five, since the shared collection may
        // already hold cards from earlier tests.
        game.key("v");
        game.tick(1);
        game.key("escape");
        game.key("escape");
        int cards = GlobalCollectionStorage.getOrLoad().getTotalCardsOwned();
        assertTrue(cards >= 5);

        // Joining the singleplayer world must not replace the local collection, as happens with a
        // server in MultiplayerTest.
        game.join();
        game.tick(1);
        assertEquals(cards, GlobalCollectionStorage.getOrLoad().getTotalCardsOwned());

        // After stop, reading from disk gives the same total, so the collection was written out.
        game.stop();
        assertEquals(cards, TestGame.reloadCollectionFromDisk().getTotalCardsOwned());
    }

    /**
     * Returns the pager line starting with Pág. or the Nenhum resultado text, or an empty string
     * when neither is drawn, which the endsWith checks then report as their message.
     */
    private static String footer() {
        List<String> texts = TestGame.texts(game);
        return Stream.of(texts.toArray(String[]::new))
                .filter(t -> t.startsWith("Pág.") || t.equals("Nenhum resultado"))
                .findFirst().orElse("");
    }
}
