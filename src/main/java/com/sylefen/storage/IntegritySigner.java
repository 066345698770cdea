package com.sylefen.storage;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Assina e verifica a integridade dos arquivos {@code collection.dat}, {@code stats.dat} e
 * {@code installation.id}, para detectar adulteração manual ou corrupção.
 *
 * <p><b>Chave HMAC:</b> derivada deterministicamente do próprio {@code installation.id} via
 * {@code SHA-256(installationId + pepperFixo)}, sem que o jogador precise configurar nenhuma
 * senha. Proteção contra edição casual, não anti-cheat.
 *
 * <p><b>Formato do {@code signature.dat}:</b> três blocos fixos de {@link #SIGNATURE_LENGTH} bytes,
 * na ordem fixa {@code collection.dat → stats.dat → installation.id}, sem cabeçalho ou qualquer
 * outro campo.
 */
final class IntegritySigner {

    private static final String HMAC_ALGORITHM = "HmacSHA256";
    /**
     * Changing this changes every derived key, and every existing signature.dat stops verifying.
     */
    private static final String PEPPER = "SyleFen-Integrity-v1";

    /**
     * The HMAC-SHA256 output size. signature.dat is therefore always 3 × 32 = 96 bytes.
     */
    static final int SIGNATURE_LENGTH = 32;

    private final byte[] hmacKey;

    IntegritySigner(UUID installationId) {
        this.hmacKey = deriveKey(installationId);
    }

    private static byte[] deriveKey(UUID installationId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Uses UUID.toString() rather than the file's raw bytes, so whitespace around the id
            // in installation.id does not change the key.
            digest.update(installationId.toString().getBytes(StandardCharsets.UTF_8));
            digest.update(PEPPER.getBytes(StandardCharsets.UTF_8));
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // Toda JVM é obrigada a suportar SHA-256.
            throw new IllegalStateException("SHA-256 indisponível nesta JVM", e);
        }
    }

    private byte[] sign(byte[] data) {
        try {
            // A new Mac per call means the signer keeps no Mac state between calls.
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(new SecretKeySpec(hmacKey, HMAC_ALGORITHM));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 indisponível nesta JVM", e);
        }
    }

    byte[] signAll(byte[] collectionBytes, byte[] statsBytes, byte[] installationBytes) {
        // Offsets are collection 0–31, stats 32–63 and installation.id 64–95. verifyAll reads the
        // same offsets, so the two methods must change together.
        byte[] result = new byte[SIGNATURE_LENGTH * 3];
        System.arraycopy(sign(collectionBytes), 0, result, 0, SIGNATURE_LENGTH);
        System.arraycopy(sign(statsBytes), 0, result, SIGNATURE_LENGTH, SIGNATURE_LENGTH);
        System.arraycopy(sign(installationBytes), 0, result, SIGNATURE_LENGTH * 2, SIGNATURE_LENGTH);
        return result;
    }

    VerificationResult verifyAll(byte[] collectionBytes, byte[] statsBytes, byte[] installationBytes, byte[] signatureFile) {
        // Checked first, so copyOfRange below always reads real signature bytes and never
        // zero-pads a short file.
        if (signatureFile.length != SIGNATURE_LENGTH * 3) {
            return VerificationResult.fail("signature.dat tem tamanho inesperado ("
                    + signatureFile.length + " bytes, esperado " + (SIGNATURE_LENGTH * 3) + ")");
        }
        // All three are evaluated without short-circuiting, so the reason lists every file that
        // fails.
        boolean collectionOk = matches(collectionBytes, signatureFile, 0);
        boolean statsOk = matches(statsBytes, signatureFile, SIGNATURE_LENGTH);
        boolean installationOk = matches(installationBytes, signatureFile, SIGNATURE_LENGTH * 2);
        if (collectionOk && statsOk && installationOk) {
            return VerificationResult.ok();
        }
        StringBuilder reason = new StringBuilder("falha na verificação de:");
        if (!collectionOk) reason.append(" collection.dat");
        if (!statsOk) reason.append(" stats.dat");
        if (!installationOk) reason.append(" installation.id");
        return VerificationResult.fail(reason.toString());
    }

    private boolean matches(byte[] data, byte[] signatureFile, int offset) {
        byte[] expected = Arrays.copyOfRange(signatureFile, offset, offset + SIGNATURE_LENGTH);
        // MessageDigest.isEqual takes time that does not depend on where the first mismatching
        // byte is.
        return MessageDigest.isEqual(sign(data), expected);
    }

    record VerificationResult(boolean valid, String reason) {
        static VerificationResult ok() {
            return new VerificationResult(true, "");
        }

        static VerificationResult fail(String reason) {
            return new VerificationResult(false, reason);
        }
    }
}
