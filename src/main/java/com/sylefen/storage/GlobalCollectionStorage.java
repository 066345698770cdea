/*
 * Keeps one process-wide card collection and persists it under the game directory as a collection
 * file, a stats file and a signature file keyed from the installation identity. getOrLoad loads
 * lazily under the class lock: it ensures the directories and identity exist, then runs first-run
 * setup (legacy migration or an empty collection) when any of the three data files is absent, or
 * reads and verifies them. A failed check, a parse error or a read error archives whatever files
 * exist into one backup blob and restarts empty. Both first-run and recovery assign the shared
 * field before calling save, because save writes only what that field holds. If the directories or
 * identity cannot be set up, persistent is cleared and save does nothing for the rest of the
 * process.
 */
package com.sylefen.storage;

import com.sylefen.util.ModLogger;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Gerencia o ciclo de vida completo do arquivo binário global da coleção.
 *
 * <p>Diretório gerenciado: {@code <gameDir>/sylefen/}
 * <pre>
 * sylefen/
 * ├── collection.dat      → cartas possuídas (binário)
 * ├── stats.dat           → estatísticas de progresso (binário)
 * ├── installation.id     → UUID único desta instalação
 * ├── signature.dat       → HMAC-SHA256 de cada um dos 3 arquivos
 * └── backups/            → cópias de segurança em caso de corrupção ou adulteração
 * </pre>
 *
 * <p>Estado interno: singleton preguiçoso ({@code getOrLoad/save}) que detecta os 4
 * cenários relevantes no carregamento:
 * <ul>
 *   <li><b>Primeira execução</b> — migra dados legados, se houver, ou cria o estado zerado, e
 *       salva-o imediatamente (o que também materializa {@code signature.dat});</li>
 *   <li><b>Estado parcial</b> (algum dos 3 arquivos principais existe, mas não todos) — tratado
 *       como primeira execução, logando um aviso;</li>
 *   <li><b>Arquivos válidos e assinados</b> — carregamento normal (restaura estado + atualiza
 *       {@code lastOpenDate});</li>
 *   <li><b>Assinatura/formato inválido</b> — reinicia limpo, arquivando os dados adulterados em
 *       {@code backups/} para análise.</li>
 * </ul>
 */
public final class GlobalCollectionStorage {

    /**
     * Second-resolution stamp (eight date digits, a hyphen, six time digits) that, with the reason
     * text, forms each backup file name.
     */
    private static final DateTimeFormatter BACKUP_TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
    /**
     * Written first in every backup file as a 4-byte big-endian int, ahead of the four
     * length-prefixed blocks.
     */
    private static final int BACKUP_MAGIC = 0x46435F42; // "FC_B"

    /**
     * Assigned only inside synchronized methods; volatile lets unsynchronized readers see the
     * published instance.
     */
    private static volatile PlayerCardCollection collection;
    /** Falso quando os dados em disco não puderam ser lidos: a coleção desta sessão não é gravada. */
    private static volatile boolean persistent = true;

    private GlobalCollectionStorage() {}

    /**
     * Synchronized so concurrent first calls load once. On the first-run and recovery paths
     * loadOrInitialize has already set the field itself, and the same instance is assigned again
     * here.
     */
    public static synchronized PlayerCardCollection getOrLoad() {
        if (collection == null) {
            collection = loadOrInitialize();
        }
        return collection;
    }

    public static synchronized void save() {
        // Before the first load, or once loading has cleared persistent, saving returns silently
        // without touching disk.
        if (collection == null || !persistent) {
            return;
        }
        Path baseDir = baseDirectory();
        try {
            Files.createDirectories(baseDir);
            // The identity is read again on every save; if installation.id was removed or became
            // unparsable it is regenerated here, and the new id keys these signatures.
            InstallationIdentity identity = InstallationIdentity.loadOrCreate(installationFile(baseDir));
            IntegritySigner signer = new IntegritySigner(identity.id());
            byte[] collectionBytes = CollectionSerializer.serializeCollection(collection);
            byte[] statsBytes = CollectionSerializer.serializeStats(collection);
            // The third signature covers installation.id's raw bytes as read, so even whitespace
            // edits fail verification although the trimmed text still parses.
            byte[] signatureBytes = signer.signAll(collectionBytes, statsBytes, identity.rawFileBytes());
            // Data files are written before the signature, and each file is replaced on its own,
            // so an interruption between these writes leaves older signatures beside newer data,
            // which the next load treats as a verification failure.
            writeAtomically(collectionFile(baseDir), collectionBytes);
            writeAtomically(statsFile(baseDir), statsBytes);
            writeAtomically(signatureFile(baseDir), signatureBytes);
            ModLogger.debug("Coleção salva: {} carta(s) únicas, {} pacote(s) abertos.",
                    collection.getUniqueCardCount(), collection.getTotalOpenedPacks());
        } catch (IOException e) {
            // Only IOException is handled; the in-memory collection is kept and the next save
            // tries again.
            ModLogger.error("Falha ao salvar coleção global em '{}': {}", baseDir, e.getMessage());
        }
    }

    // =========================================================================
    // Inicialização / carregamento
    // =========================================================================

    private static PlayerCardCollection loadOrInitialize() {
        Path baseDir = baseDirectory();
        Path backupsDir = backupsDirectory(baseDir);
        try {
            // The backups directory is created up front because both migration and recovery copy
            // files into it.
            Files.createDirectories(baseDir);
            Files.createDirectories(backupsDir);
        } catch (IOException e) {
            ModLogger.error("Não foi possível criar diretório de dados '{}': {}. A coleção não será persistida nesta sessão.",
                    baseDir, e.getMessage());
            // Nothing sets persistent back to true, so this session's progress stays in memory
            // only.
            persistent = false;
            return PlayerCardCollection.createNew();
        }

        InstallationIdentity identity;
        try {
            identity = InstallationIdentity.loadOrCreate(installationFile(baseDir));
        } catch (IOException e) {
            ModLogger.error("Não foi possível ler/criar 'installation.id' em '{}': {}. A coleção não será persistida nesta sessão.",
                    baseDir, e.getMessage());
            persistent = false;
            return PlayerCardCollection.createNew();
        }

        // installation.id is not part of this check because loadOrCreate above has just ensured it
        // exists.
        if (!hasAllDataFiles(baseDir)) {
            boolean hasAny = Files.exists(collectionFile(baseDir))
                    || Files.exists(statsFile(baseDir))
                    || Files.exists(signatureFile(baseDir));
            if (hasAny) {
                ModLogger.warn("Estado de dados parcial detectado em '{}': nem todos os 3 arquivos (collection.dat, stats.dat, signature.dat) existem. Tratando como primeira execução.", baseDir);
            }
            // Files from a partial state are not archived; for example, a lone stats.dat is simply
            // overwritten by the first-run save.
            return initializeFirstRun(backupsDir);
        }

        return loadExisting(baseDir, backupsDir, identity);
    }

    private static PlayerCardCollection initializeFirstRun(Path backupsDir) {
        ModLogger.info("Primeira execução detectada — verificando migração de dados legados...");
        PlayerCardCollection migrated = LegacyCollectionMigrator.tryMigrate(backupsDir);
        if (migrated != null) {
            ModLogger.info("Migração concluída. Salvando no novo formato...");
        } else {
            ModLogger.info("Nenhum dado legado encontrado. Iniciando coleção vazia.");
        }
        PlayerCardCollection result = migrated != null ? migrated : PlayerCardCollection.createNew();
        // Must be set before save, which returns early while the field is null.
        collection = result;
        // If this save fails, the collection is still returned and used for the session.
        save();
        return result;
    }

    private static PlayerCardCollection loadExisting(Path baseDir, Path backupsDir, InstallationIdentity identity) {
        ModLogger.debug("Carregando coleção existente de '{}'...", baseDir);
        try {
            byte[] collectionBytes = Files.readAllBytes(collectionFile(baseDir));
            byte[] statsBytes = Files.readAllBytes(statsFile(baseDir));
            byte[] signatureBytes = Files.readAllBytes(signatureFile(baseDir));

            IntegritySigner signer = new IntegritySigner(identity.id());
            IntegritySigner.VerificationResult verification =
                    signer.verifyAll(collectionBytes, statsBytes, identity.rawFileBytes(), signatureBytes);

            // Signatures are checked before any parsing, so the deserializers only ever see bytes
            // that were signed with this installation's key.
            if (!verification.valid()) {
                ModLogger.warn("Verificação de integridade falhou ({}). Os arquivos podem ter sido modificados manualmente ou corrompidos. Criando backup e iniciando coleção limpa.", verification.reason());
                return recoverFromCorruption(baseDir, backupsDir, "assinatura-invalida");
            }

            Map<String, Integer> cardCounts = CollectionDeserializer.deserializeCollection(collectionBytes);
            CollectionDeserializer.StatsSnapshot stats = CollectionDeserializer.deserializeStats(statsBytes);

            PlayerCardCollection result = PlayerCardCollection.restore(cardCounts, stats);
            // The refreshed lastOpenDate lives in memory until the next successful save.
            result.touchLastOpenDate();
            ModLogger.info("Coleção carregada com sucesso: {} carta(s) única(s), {} pacote(s) aberto(s) no histórico.",
                    result.getUniqueCardCount(), result.getTotalOpenedPacks());
            return result;
        } catch (CorruptedDataException e) {
            ModLogger.warn("Formato de dados inválido em '{}': {}. Criando backup e iniciando coleção limpa.", baseDir, e.getMessage());
            return recoverFromCorruption(baseDir, backupsDir, "formato-invalido");
        } catch (IOException e) {
            ModLogger.error("Erro de I/O ao ler coleção de '{}': {}. Criando backup e iniciando coleção limpa.", baseDir, e.getMessage());
            return recoverFromCorruption(baseDir, backupsDir, "erro-io");
        }
    }

    private static PlayerCardCollection recoverFromCorruption(Path baseDir, Path backupsDir, String reason) {
        // Archiving has to come before the save below, which overwrites all three data files.
        backupCorruptedFiles(baseDir, backupsDir, reason);
        PlayerCardCollection fresh = PlayerCardCollection.createNew();
        collection = fresh;
        save();
        ModLogger.warn("Coleção reiniciada. O backup dos dados anteriores está em '{}'.", backupsDir);
        return fresh;
    }

    private static void backupCorruptedFiles(Path baseDir, Path backupsDir, String reason) {
        try {
            Files.createDirectories(backupsDir);
            String timestamp = BACKUP_TIMESTAMP_FORMAT.format(LocalDateTime.now());
            // For example, a signature mismatch produces backup-<stamp>-assinatura-invalida.dat.
            Path backupFile = backupsDir.resolve("backup-" + timestamp + "-" + reason + ".dat");
            // A missing or unreadable file becomes an empty array, so the backup always holds
            // exactly four blocks.
            byte[] collectionBytes = readIfExists(collectionFile(baseDir), "collection.dat");
            byte[] statsBytes = readIfExists(statsFile(baseDir), "stats.dat");
            byte[] installationBytes = readIfExists(installationFile(baseDir), "installation.id");
            byte[] signatureBytes = readIfExists(signatureFile(baseDir), "signature.dat");

            // Layout is magic, then collection, stats, installation and signature blocks, each an
            // int length followed by its bytes; a 96-byte signature file, for instance, takes 100
            // bytes.
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(backupFile)))) {
                out.writeInt(BACKUP_MAGIC);
                writeBlock(out, collectionBytes);
                writeBlock(out, statsBytes);
                writeBlock(out, installationBytes);
                writeBlock(out, signatureBytes);
            }
            ModLogger.warn("Backup criado em '{}'.", backupFile);
        } catch (IOException e) {
            // Backup failure is only logged; recovery still continues, and its save then replaces
            // the original files.
            ModLogger.error("Falha ao criar backup dos dados corrompidos: {}", e.getMessage());
        }
    }

    private static void writeBlock(DataOutputStream out, byte[] content) throws IOException {
        // An empty array writes just a zero length, which keeps the block positions readable.
        out.writeInt(content.length);
        out.write(content);
    }

    private static byte[] readIfExists(Path file, String label) {
        // Absent files are expected here, since recovery may run after only some files were read.
        if (!Files.exists(file)) {
            return new byte[0];
        }
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            ModLogger.warn("Não foi possível ler '{}' para backup: {}", label, e.getMessage());
            return new byte[0];
        }
    }

    // =========================================================================
    // Helpers de I/O
    // =========================================================================

    private static boolean hasAllDataFiles(Path baseDir) {
        // All three must exist; any single one missing sends loading down the first-run path.
        return Files.exists(collectionFile(baseDir))
                && Files.exists(statsFile(baseDir))
                && Files.exists(signatureFile(baseDir));
    }

    private static void writeAtomically(Path target, byte[] content) throws IOException {
        // The temporary file sits beside the target, for example collection.dat.tmp, so the move
        // stays on the same file system.
        Path tempFile = target.resolveSibling(target.getFileName().toString() + ".tmp");
        Files.write(tempFile, content, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        try {
            Files.move(tempFile, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            // Where an atomic move is unsupported, a plain replacing move is used, so readers
            // could observe a partly replaced file.
            Files.move(tempFile, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static Path baseDirectory() {
        // Resolved on every call from the loader's game directory rather than cached.
        return FabricLoader.getInstance().getGameDir().resolve("sylefen");
    }

    private static Path backupsDirectory(Path baseDir) {
        return baseDir.resolve("backups");
    }

    private static Path collectionFile(Path baseDir) {
        return baseDir.resolve("collection.dat");
    }

    private static Path statsFile(Path baseDir) {
        return baseDir.resolve("stats.dat");
    }

    private static Path installationFile(Path baseDir) {
        return baseDir.resolve("installation.id");
    }

    private static Path signatureFile(Path baseDir) {
        return baseDir.resolve("signature.dat");
    }
}
