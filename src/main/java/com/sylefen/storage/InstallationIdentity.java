package com.sylefen.storage;

import com.sylefen.util.ModLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

/**
 * Identidade única de uma instalação do mod (UUID em arquivo de texto puro). Gerada na primeira
 * execução e reutilizada em todas as demais. Contém apenas um UUID aleatório, sem qualquer
 * dado pessoal.
 */
final class InstallationIdentity {

    private final UUID id;
    private final byte[] rawFileBytes;

    private InstallationIdentity(UUID id, byte[] rawFileBytes) {
        this.id = id;
        this.rawFileBytes = rawFileBytes;
    }

    /**
     * Lê o {@code installation.id} existente, ou o cria se ainda não existir ou for inválido.
     */
    static InstallationIdentity loadOrCreate(Path installationIdFile) throws IOException {
        if (Files.exists(installationIdFile)) {
            byte[] bytes = Files.readAllBytes(installationIdFile);
            // Trimmed so that a trailing newline or spaces still parse. rawFileBytes keeps the
            // untrimmed bytes, so the signature covers the file exactly as stored.
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            try {
                UUID existing = UUID.fromString(text);
                return new InstallationIdentity(existing, bytes);
            } catch (IllegalArgumentException e) {
                // Falls through and overwrites the file with a new id. That changes both the HMAC
                // key and the signed installation bytes, so any existing signature.dat no longer
                // verifies.
                ModLogger.warn("installation.id continha um valor inválido ('{}'); gerando um novo.", text);
            }
        }
        UUID newId = UUID.randomUUID();
        // Written in the canonical 36-character form, with no trailing newline.
        byte[] bytes = newId.toString().getBytes(StandardCharsets.UTF_8);
        Files.write(installationIdFile, bytes);
        ModLogger.info("Nova instalação detectada. installation.id gerado: {}", newId);
        return new InstallationIdentity(newId, bytes);
    }

    UUID id() {
        return id;
    }

    /** Bytes crus do arquivo — é o que entra na assinatura do {@code installation.id}. */
    byte[] rawFileBytes() {
        return rawFileBytes;
    }
}
