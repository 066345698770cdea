package com.sylefen.storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * Serializa o estado da colecao para os formatos binarios.
 * <p>
 * Formato de {@code collection.dat}:
 * <pre>
 * | magic number (4 bytes) | versao (2 bytes) | quantidade de cartas (4 bytes) |
 * | cartas                                                                |
 * </pre>
 * Cada carta ocupa:
 * <pre>
 * | tamanho id (2 bytes) | id (UTF modificado) | quantidade (1 byte quando < 0xFF; senao 0xFF + 4 bytes int) |
 * </pre>
 * <p>
 * Formato de {@code stats.dat}:
 * <pre>
 * | magic number (4 bytes) | versao (2 bytes) | totalOpenedPacks (4 bytes) | totalCardsObtained (4) | totalDuplicates (4) | firstLaunch (8) | lastOpen (8) |
 * </pre>
 */
public final class CollectionSerializer {

    /**
     * The reader rejects any other value, so collection and stats files cannot be read in place of
     * each other.
     */
    static final int COLLECTION_MAGIC = 0x46435F43; // "FC_C"
    static final int STATS_MAGIC = 0x46435F53;      // "FC_S"
    /**
     * The reader accepts only this exact value, so changing it makes existing files unreadable.
     */
    static final short FORMAT_VERSION = 1;

    /** Maior quantidade que ainda cabe em um unico byte. */
    private static final int SMALL_COUNT_LIMIT = 254;
    /** Marcador do formato estendido de {@code int}. */
    static final int LARGE_COUNT_MARKER = 0xFF;

    private CollectionSerializer() {
    }

    /**
     * Serializa a colecao para um array de bytes em formato {@code collection.dat}.
     */
    public static byte[] serializeCollection(PlayerCardCollection collection) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(buffer)) {
            // Entries are written in the map's iteration order. The reader rebuilds a HashMap, so
            // order carries no meaning.
            Map<String, Integer> cards = collection.getCardCounts();
            out.writeInt(COLLECTION_MAGIC);
            out.writeShort(FORMAT_VERSION);
            // The reader reads exactly this many entries, so it must equal the number written
            // below.
            out.writeInt(cards.size());
            for (Map.Entry<String, Integer> entry : cards.entrySet()) {
                // writeUTF fails for IDs over 65535 encoded bytes. That IOException surfaces as
                // UncheckedIOException.
                out.writeUTF(entry.getKey());
                writeCount(out, entry.getValue());
            }
        } catch (IOException e) {
            // Nao deve ocorrer em memoria; convertido para excecao nao verificada apenas
            // para nao tornar a interface publica ruidosa.
            throw new UncheckedIOException("Falha inesperada serializando a coleção em memória", e);
        }
        // Read after the try block has closed the stream, so every written byte is already in the
        // buffer.
        return buffer.toByteArray();
    }

    /**
     * Serializa as estatisticas para um array de bytes em formato {@code stats.dat}.
     */
    public static byte[] serializeStats(PlayerCardCollection collection) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(buffer)) {
            out.writeInt(STATS_MAGIC);
            out.writeShort(FORMAT_VERSION);
            // Field order must match the read order in deserializeStats exactly.
            out.writeInt(collection.getTotalOpenedPacks());
            out.writeInt(collection.getTotalCardsObtained());
            out.writeInt(collection.getTotalDuplicates());
            out.writeLong(collection.getFirstLaunchDate());
            out.writeLong(collection.getLastOpenDate());
        } catch (IOException e) {
            throw new UncheckedIOException("Falha inesperada serializando as estatísticas em memória", e);
        }
        return buffer.toByteArray();
    }

    private static void writeCount(DataOutputStream out, int count) throws IOException {
        // 254 is the top of the 1-byte form, because 255 is reserved as the marker. Example: 254
        // takes 1 byte, 255 takes 5 bytes (0xFF plus the int).
        if (count <= SMALL_COUNT_LIMIT) {
            out.writeByte(count);
        } else {
            out.writeByte(LARGE_COUNT_MARKER);
            out.writeInt(count);
        }
    }
}
