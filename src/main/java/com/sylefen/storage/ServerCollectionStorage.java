package com.sylefen.storage;

import com.sylefen.util.ModLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Coleção de cada jogador guardada no servidor, na pasta do mundo:
 * <pre>
 * &lt;mundo&gt;/sylefen/players/&lt;uuid&gt;/
 * ├── collection.dat
 * └── stats.dat
 * </pre>
 * Mesmo formato binário da coleção global, sem assinatura.
 */
public final class ServerCollectionStorage {

    private ServerCollectionStorage() {}

    /** Lê a coleção do jogador; sem arquivos, ou com arquivos ilegíveis, começa uma nova. */
    public static PlayerCardCollection load(MinecraftServer server, UUID playerId) {
        Path dir = playerDirectory(server, playerId);
        Path collectionFile = dir.resolve("collection.dat");
        Path statsFile = dir.resolve("stats.dat");
        if (!Files.exists(collectionFile) || !Files.exists(statsFile)) {
            return PlayerCardCollection.createNew();
        }
        try {
            Map<String, Integer> cards = CollectionDeserializer.deserializeCollection(Files.readAllBytes(collectionFile));
            CollectionDeserializer.StatsSnapshot stats = CollectionDeserializer.deserializeStats(Files.readAllBytes(statsFile));
            return PlayerCardCollection.restore(cards, stats);
        } catch (IOException | CorruptedDataException e) {
            ModLogger.warn("Coleção do jogador {} ilegível em '{}': {}. Iniciando coleção nova.",
                    playerId, dir, e.getMessage());
            return PlayerCardCollection.createNew();
        }
    }

    /** Grava a coleção do jogador na pasta do mundo. */
    public static void save(MinecraftServer server, UUID playerId, PlayerCardCollection collection) {
        Path dir = playerDirectory(server, playerId);
        try {
            Files.createDirectories(dir);
            Files.write(dir.resolve("collection.dat"), CollectionSerializer.serializeCollection(collection));
            Files.write(dir.resolve("stats.dat"), CollectionSerializer.serializeStats(collection));
        } catch (IOException e) {
            ModLogger.error("Falha ao salvar a coleção do jogador {} em '{}': {}", playerId, dir, e.getMessage());
        }
    }

    private static Path playerDirectory(MinecraftServer server, UUID playerId) {
        return server.method_27050(class_5218.field_24188)
                .resolve("sylefen").resolve("players").resolve(playerId.toString());
    }
}
