package com.sylefen.storage;

import com.sylefen.util.ModLogger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Migração única e opcional da coleção do formato antigo (um JSON por jogador/mundo, gravado em
 * {@code saves/<mundo>/sylefen/players/<nome>.json}) para a nova coleção global binária,
 * na primeira execução em que encontrar esses arquivos legados.
 *
 * <p>Todo arquivo legado usado como fonte é copiado para {@code sylefen/backups/} depois
 * de migrado; o original em {@code saves/} nunca é apagado ou modificado.
 */
final class LegacyCollectionMigrator {

    private static final Gson GSON = new Gson();

    private LegacyCollectionMigrator() {}

    /**
     * Procura e migra todas as coleções antigas por jogador/mundo encontradas. Retorna
     * {@code null} se nenhum dado legado válido foi encontrado, sinalizando que a coleção nova
     * deve começar vazia.
     */
    static PlayerCardCollection tryMigrate(Path backupsDir) {
        Path savesDir = FabricLoader.getInstance().getGameDir().resolve("saves");
        // No saves folder means there is no legacy data. Returning null tells the caller to start
        // empty.
        if (!Files.isDirectory(savesDir)) {
            return null;
        }
        List<Path> legacyFiles = findLegacyFiles(savesDir);
        if (legacyFiles.isEmpty()) {
            return null;
        }

        PlayerCardCollection merged = PlayerCardCollection.createNew();
        int filesMigrated = 0;
        for (Path file : legacyFiles) {
            LegacyPlayerCollection legacy = readLegacyFile(file);
            // Unreadable or malformed files are skipped. They are not archived and do not count
            // toward filesMigrated.
            if (legacy == null) {
                continue;
            }
            mergeInto(merged, legacy);
            filesMigrated++;
            // Archived only after a successful merge. This is a copy, so the original stays in
            // saves/.
            archiveLegacyFile(file, backupsDir);
        }
        // Every file failed to parse, so this is treated the same as having no legacy data.
        if (filesMigrated == 0) {
            return null;
        }
        ModLogger.info("Migração concluída: {} arquivo(s) antigo(s) combinados na nova coleção global ({} carta(s) única(s), {} pacote(s) abertos no histórico).",
                filesMigrated, merged.getUniqueCardCount(), merged.getTotalOpenedPacks());
        return merged;
    }

    private static List<Path> findLegacyFiles(Path savesDir) {
        List<Path> result = new ArrayList<>();
        try (Stream<Path> worlds = Files.list(savesDir)) {
            // Only the direct children of saves/ are treated as worlds. Each world contributes
            // only the files directly inside its sylefen/players folder.
            for (Path world : worlds.toList()) {
                Path playersDir = world.resolve("sylefen").resolve("players");
                if (!Files.isDirectory(playersDir)) continue;
                try (Stream<Path> files = Files.list(playersDir)) {
                    // The suffix match is case-sensitive.
                    files.filter(p -> p.toString().endsWith(".json")).forEach(result::add);
                } catch (IOException e) {
                    ModLogger.warn("Não foi possível listar {}: {}", playersDir, e.getMessage());
                }
            }
        } catch (IOException e) {
            ModLogger.warn("Não foi possível listar {}: {}", savesDir, e.getMessage());
        }
        return result;
    }

    private static LegacyPlayerCollection readLegacyFile(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, and the caller skips it like a parse failure.
            return GSON.fromJson(reader, LegacyPlayerCollection.class);
        } catch (IOException | JsonParseException e) {
            ModLogger.warn("Não foi possível migrar {}: {}", file, e.getMessage());
            return null;
        }
    }

    private static void mergeInto(PlayerCardCollection merged, LegacyPlayerCollection legacy) {
        if (legacy.cards() != null) {
            for (Map.Entry<String, Integer> entry : legacy.cards().entrySet()) {
                // Null and non-positive counts are dropped because addCard rejects amounts ≤ 0.
                // Counts for the same card across files add up: 2 in one world and 3 in another
                // give 5.
                if (entry.getValue() != null && entry.getValue() > 0) {
                    merged.addCard(entry.getKey(), entry.getValue());
                }
            }
        }
        // Stats from every migrated file are summed into the same counters.
        merged.mergeLegacyStats(legacy.totalOpenedPacks(), legacy.totalCardsObtained(), legacy.totalDuplicates());
    }

    private static void archiveLegacyFile(Path file, Path backupsDir) {
        try {
            Files.createDirectories(backupsDir);
            // The path is saves/<world>/sylefen/players/<name>.json, so three parents up is the
            // world folder.
            String worldName = file.getParent().getParent().getParent().getFileName().toString();
            // Including the world name keeps same-named player files from different worlds apart,
            // as migrated-<world>-<name>.json.
            String uniqueName = "migrated-" + worldName + "-" + file.getFileName();
            Files.copy(file, backupsDir.resolve(uniqueName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            ModLogger.warn("Não foi possível arquivar o arquivo legado {} em backups/: {}", file, e.getMessage());
        }
    }

    /** Formato JSON antigo, usado unicamente como fonte de migração. */
    private record LegacyPlayerCollection(Map<String, Integer> cards, int totalOpenedPacks, int totalCardsObtained,
            int totalDuplicates) {}
}
