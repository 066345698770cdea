/*
 * Exercises the on-disk global collection under a temporary game directory: the round trip of
 * cards and stats, a tampered file, an unreadable installation id, a missing stats file, migration
 * of legacy per-world JSON files, and CollectionSerializer with CollectionDeserializer called
 * directly. Before each test the game directory is redirected and TestGame.forgetCollection is
 * called. Saved state is read back through TestGame.reloadCollectionFromDisk.
 */
package com.sylefen.storage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylefen.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A coleção global em disco: gravação assinada, adulteração, estado parcial e migração legada. */
class StorageTest {

    /**
     * JUnit supplies a new empty directory for each test.
     */
    @TempDir
    Path gameDir;

    Path dataDir;

    @BeforeEach
    void useTemporaryGameDir() throws ReflectiveOperationException {
        // The redirect must come first, so that no later call resolves paths against the default
        // folder.
        FabricLoader.Holder.instance = () -> gameDir;
        dataDir = gameDir.resolve("sylefen");
        TestGame.forgetCollection();
    }

    @Test
    void collectionAndStatsAreReadBack() throws ReflectiveOperationException {
        PlayerCardCollection collection = GlobalCollectionStorage.getOrLoad();
        // Two copies of pele and one of cafu give 3 cards obtained and 1 duplicate, the second
        // pele.
        collection.registerCardObtained("sylefen:pele");
        collection.registerCardObtained("sylefen:pele");
        collection.registerCardObtained("sylefen:cafu");
        collection.registerPackOpened();
        GlobalCollectionStorage.save();

        PlayerCardCollection reloaded = TestGame.reloadCollectionFromDisk();
        assertEquals(Map.of("sylefen:pele", 2, "sylefen:cafu", 1), reloaded.getAllCards());
        assertEquals(1, reloaded.getTotalOpenedPacks());
        assertEquals(3, reloaded.getTotalCardsObtained());
        assertEquals(1, reloaded.getTotalDuplicates());
    }

    @Test
    void tamperedCollectionIsBackedUpAndReset() throws Exception {
        GlobalCollectionStorage.getOrLoad().registerCardObtained("sylefen:pele");
        GlobalCollectionStorage.save();
        byte[] bytes = Files.readAllBytes(dataDir.resolve("collection.dat"));
        // Flipping the low bit of the last byte changes the content but keeps the length, so only
        // a signature check can tell the difference.
        bytes[bytes.length - 1] ^= 1;
        Files.write(dataDir.resolve("collection.dat"), bytes);

        assertEquals(0, TestGame.reloadCollectionFromDisk().getUniqueCardCount());
        try (Stream<Path> backups = Files.list(dataDir.resolve("backups"))) {
            // The backup name must start with "backup-" and end with "-assinatura-invalida.dat",
            // with anything in between.
            assertTrue(backups.anyMatch(p -> p.getFileName().toString().matches("backup-.*-assinatura-invalida\\.dat")));
        }
    }

    @Test
    void unreadableInstallationIdNeverOverwritesTheCollection() throws Exception {
        GlobalCollectionStorage.getOrLoad().registerCardObtained("sylefen:pele");
        GlobalCollectionStorage.save();
        Path id = dataDir.resolve("installation.id");
        // A directory put where the id file was makes the id unreadable as a file, while the real
        // id is kept aside for later.
        Path aside = Files.move(id, gameDir.resolve("installation.id"));
        Files.createDirectory(id); // ilegível como arquivo

        assertEquals(0, TestGame.reloadCollectionFromDisk().getUniqueCardCount());
        Files.delete(id);
        Files.move(aside, id);
        // This save follows a load that failed on the id, and the next assertion expects the
        // stored pele to survive it.
        GlobalCollectionStorage.save();

        assertEquals(Map.of("sylefen:pele", 1), TestGame.reloadCollectionFromDisk().getAllCards());
    }

    @Test
    void partialDataIsTreatedAsFirstRun() throws Exception {
        GlobalCollectionStorage.getOrLoad().registerCardObtained("sylefen:pele");
        GlobalCollectionStorage.save();
        // Only stats.dat is removed, leaving collection.dat in place.
        Files.delete(dataDir.resolve("stats.dat"));

        assertEquals(0, TestGame.reloadCollectionFromDisk().getUniqueCardCount());
        // Loading after the partial state writes stats.dat again.
        assertTrue(Files.exists(dataDir.resolve("stats.dat")));
    }

    @Test
    void legacyFilesAreMigratedOnFirstRun() throws Exception {
        Path legacy = legacyFile("world1", "Steve", "{\"cards\":{\"sylefen:pele\":2},\"totalOpenedPacks\":3,\"totalCardsObtained\":15,\"totalDuplicates\":4}");
        legacyFile("world2", "Alex", "{\"cards\":{\"sylefen:pele\":1,\"sylefen:cafu\":1},\"totalOpenedPacks\":1,\"totalCardsObtained\":5,\"totalDuplicates\":0}");

        PlayerCardCollection migrated = TestGame.reloadCollectionFromDisk();
        // Values add up across worlds: pele 2+1=3, cafu 0+1=1, packs 3+1=4, cards obtained
        // 15+5=20, duplicates 4+0=4.
        assertEquals(Map.of("sylefen:pele", 3, "sylefen:cafu", 1), migrated.getAllCards());
        assertEquals(4, migrated.getTotalOpenedPacks());
        assertEquals(20, migrated.getTotalCardsObtained());
        assertEquals(4, migrated.getTotalDuplicates());
        assertTrue(Files.exists(dataDir.resolve("backups/migrated-world1-Steve.json")));
        // Migration keeps each legacy file and also copies it into backups as
        // migrated-<world>-<player>.json.
        assertTrue(Files.exists(legacy));
        // A second reload gives the same cards, so the legacy files are not merged again on top of
        // the first merge.
        assertEquals(migrated.getAllCards(), TestGame.reloadCollectionFromDisk().getAllCards());
    }

    @Test
    void serializerKeepsLargeCountsAndRejectsDamagedFiles() throws CorruptedDataException {
        PlayerCardCollection collection = PlayerCardCollection.createNew();
        // A count of 300 does not fit in one unsigned byte and 254 does, so the round trip covers
        // counts on both sides of that limit.
        collection.addCard("sylefen:pele", 300);
        collection.addCard("sylefen:cafu", 254);
        byte[] bytes = CollectionSerializer.serializeCollection(collection);
        assertEquals(Map.of("sylefen:pele", 300, "sylefen:cafu", 254), CollectionDeserializer.deserializeCollection(bytes));

        byte[] wrongMagic = bytes.clone();
        wrongMagic[0] ^= 1;
        assertThrows(CorruptedDataException.class, () -> CollectionDeserializer.deserializeCollection(wrongMagic));
        byte[] truncated = Arrays.copyOf(bytes, bytes.length - 3);
        assertThrows(CorruptedDataException.class, () -> CollectionDeserializer.deserializeCollection(truncated));

        byte[] stats = CollectionSerializer.serializeStats(collection);
        // Stats are restored with an empty card map, and serializing them again must give the same
        // bytes.
        assertArrayEquals(stats, CollectionSerializer.serializeStats(PlayerCardCollection.restore(Map.of(),
                CollectionDeserializer.deserializeStats(stats))));
        assertThrows(CorruptedDataException.class,
                () -> CollectionDeserializer.deserializeStats(Arrays.copyOf(stats, 10)));
    }

    /**
     * Writes the JSON at saves/<world>/sylefen/players/<player>.json, creating the folders, and
     * returns that path.
     */
    private Path legacyFile(String world, String player, String json) throws IOException {
        Path file = gameDir.resolve("saves").resolve(world).resolve("sylefen/players").resolve(player + ".json");
        Files.createDirectories(file.getParent());
        return Files.writeString(file, json);
    }
}
