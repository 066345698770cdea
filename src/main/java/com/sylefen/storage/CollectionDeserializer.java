package com.sylefen.storage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Desserializa os arquivos binarios da colecao.
 * <p>
 * A leitura e tolerante ao formato de contagem: valores pequenos usam 1 byte,
 * valores grandes usam o marcador {@code 0xFF} seguido de um {@code int} de 4
 * bytes.
 * <p>
 * Qualquer tentativa de leitura de um arquivo truncado, com magic number
 * invalido ou com inconsistencia estrutural resulta em {@link CorruptedDataException}.
 */
public final class CollectionDeserializer {

    private CollectionDeserializer() {
    }

    /**
     * Le a colecao de um array de bytes em formato {@code collection.dat}.
     *
     * @param data conteudo binario do arquivo
     * @return mapa {@code cardId -> quantidade}
     * @throws CorruptedDataException se o arquivo estiver truncado, com magic
     *                                number invalido, versao desconhecida ou
     *                                com leitura incompleta
     */
    public static Map<String, Integer> deserializeCollection(byte[] data) throws CorruptedDataException {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            // The magic number and version are checked before any entry is read. A stats.dat
            // passed here fails on the magic.
            int magic = in.readInt();
            if (magic != CollectionSerializer.COLLECTION_MAGIC) {
                throw new CorruptedDataException("magic number inválido em collection.dat");
            }
            short version = in.readShort();
            if (version != CollectionSerializer.FORMAT_VERSION) {
                throw new CorruptedDataException("versão de formato desconhecida em collection.dat: " + version);
            }

            // The count is a plain 4-byte int, not the compact form used for amounts.
            int count = in.readInt();
            if (count < 0) {
                throw new CorruptedDataException("contagem de entradas negativa em collection.dat: " + count);
            }

            Map<String, Integer> result = new HashMap<>(Math.max(16, count * 2));
            for (int i = 0; i < count; i++) {
                // readUTF reads the 2-byte length followed by modified UTF-8, matching writeUTF in
                // the serializer.
                String cardId = in.readUTF();
                if (cardId.isBlank()) {
                    throw new CorruptedDataException("id de carta vazio na entrada " + i + " de collection.dat");
                }
                int amount = readCount(in);
                // Only the extended 4-byte form can produce a negative value; the 1-byte form is
                // always 0 to 255.
                if (amount < 0) {
                    throw new CorruptedDataException("quantidade negativa para a carta '" + cardId + "'");
                }
                // If the same ID appears twice, the later amount replaces the earlier one.
                result.put(cardId, amount);
            }
            return result;
        } catch (EOFException e) {
            // EOFException is a subclass of IOException, so this handler must stay ahead of the
            // generic one.
            throw new CorruptedDataException("collection.dat truncado/incompleto", e);
        } catch (IOException e) {
            throw new CorruptedDataException("erro de leitura em collection.dat: " + e.getMessage(), e);
        }
    }

    /**
     * Le as estatisticas de um array de bytes em formato {@code stats.dat}.
     *
     * @return instancia com os valores lidos
     * @throws CorruptedDataException se o arquivo estiver invalido
     */
    public static StatsSnapshot deserializeStats(byte[] data) throws CorruptedDataException {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            int magic = in.readInt();
            if (magic != CollectionSerializer.STATS_MAGIC) {
                throw new CorruptedDataException("magic number inválido em stats.dat");
            }
            short version = in.readShort();
            if (version != CollectionSerializer.FORMAT_VERSION) {
                throw new CorruptedDataException("versão de formato desconhecida em stats.dat: " + version);
            }

            int totalOpenedPacks = in.readInt();
            int totalCardsObtained = in.readInt();
            int totalDuplicates = in.readInt();
            // The dates are taken as raw longs with no range check; only the three counters are
            // validated.
            long firstLaunchDate = in.readLong();
            long lastOpenDate = in.readLong();

            if (totalOpenedPacks < 0 || totalCardsObtained < 0 || totalDuplicates < 0) {
                throw new CorruptedDataException("estatística negativa em stats.dat");
            }
            return new StatsSnapshot(totalOpenedPacks, totalCardsObtained, totalDuplicates,
                    firstLaunchDate, lastOpenDate);
        } catch (EOFException e) {
            throw new CorruptedDataException("stats.dat truncado/incompleto", e);
        } catch (IOException e) {
            throw new CorruptedDataException("erro de leitura em stats.dat: " + e.getMessage(), e);
        }
    }

    private static int readCount(DataInputStream in) throws IOException {
        // Unsigned read: the result is 0 to 255. 0 to 254 is the amount itself; 255 means a 4-byte
        // int follows.
        int first = in.readUnsignedByte();
        return first < CollectionSerializer.LARGE_COUNT_MARKER ? first : in.readInt();
    }

    /**
     * Snapshot imutavel das estatisticas lidas de {@code stats.dat}.
     *
     * @param totalOpenedPacks    total de pacotes abertos
     * @param totalCardsObtained  total de cartas obtidas
     * @param totalDuplicates     total de cartas duplicadas obtidas
     * @param firstLaunchDate     data do primeiro lancamento
     * @param lastOpenDate        data do ultimo pacote aberto
     */
    public record StatsSnapshot(
            int totalOpenedPacks,
            int totalCardsObtained,
            int totalDuplicates,
            long firstLaunchDate,
            long lastOpenDate) {
    }
}
