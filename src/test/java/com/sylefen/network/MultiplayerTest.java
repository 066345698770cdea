/*
 * Starts a game with the server flag set and checks that opening a pack goes through the server,
 * which writes per-player files and sends the collection back to the client. The client collection
 * object is filled in place by each sync, so the reference taken once sees later updates. A second
 * test round-trips the sync payload through its codec.
 */
package com.sylefen.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylefen.storage.GlobalCollectionStorage;
import com.sylefen.storage.PlayerCardCollection;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_9129;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Multiplayer: o servidor guarda a coleção de cada jogador e a sincroniza com o cliente. */
class MultiplayerTest {

    @TempDir
    Path gameDir;

    @Test
    void serverOpensPacksAndSyncsTheCollection() {
        // Points FabricLoader's game directory at this test's directory before any collection is
        // loaded.
        FabricLoader.Holder.instance = () -> gameDir.toAbsolutePath();
        // A local card is added first, so a count of zero after joining shows the server copy
        // replaced it.
        GlobalCollectionStorage.getOrLoad().registerCardObtained("sylefen:pele");

        Main game = Main.start(gameDir, true);
        game.tick(1);
        PlayerCardCollection client = GlobalCollectionStorage.getOrLoad();
        assertEquals(0, client.getTotalCardsOwned(), "a coleção do cliente vira a do servidor ao entrar");

        game.key("v");
        game.tick(3);
        // Three ticks after the key, the client already shows the pack's five cards and one opened
        // pack.
        assertEquals(5, client.getTotalCardsOwned());
        assertEquals(1, client.getTotalOpenedPacks());
        // The per-player directory under the world is named by the server player's UUID.
        Path playerDir = game.worldDir.resolve("sylefen/players").resolve(game.serverPlayer.method_5667().toString());
        assertTrue(Files.exists(playerDir.resolve("collection.dat")));
        assertTrue(Files.exists(playerDir.resolve("stats.dat")));
        Map<String, Integer> synced = Map.copyOf(client.getAllCards());

        // Clearing the client and joining again shows that the sync restores both the cards and
        // the pack count.
        client.replaceWith(Map.of(), 0);
        game.join();
        game.tick(1);
        assertEquals(synced, client.getAllCards());
        assertEquals(1, client.getTotalOpenedPacks());
    }

    @Test
    void syncPayloadSurvivesItsCodec() {
        // A non-ASCII id and a count of 300, above one byte, exercise both string and number
        // encoding.
        var payload = new ModNetworking.SyncCollectionPayload(Map.of("sylefen:pele", 3, "sylefen:cafu", 1, "extra:ção", 300), 7);
        class_9129 buf = new class_9129();
        ModNetworking.SyncCollectionPayload.CODEC.encode(buf, payload);
        assertEquals(payload, ModNetworking.SyncCollectionPayload.CODEC.decode(buf));
    }
}
