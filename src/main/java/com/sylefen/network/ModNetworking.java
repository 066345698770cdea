/*
 * Sets up the network traffic for card collections. A server-to-client payload carries a player's
 * whole collection and pack count, and an empty client-to-server payload requests that a pack be
 * opened. On join the server loads the stored collection and sends it. On an open-pack request it
 * loads the collection, opens a pack, saves the collection and sends it again as one task on the
 * server's executor. Both payload types are registered in initializeCommon(), before its handlers
 * are set up.
 */
package com.sylefen.network;

import com.sylefen.pack.PackOpeningService;
import com.sylefen.storage.PlayerCardCollection;
import com.sylefen.storage.ServerCollectionStorage;
import com.sylefen.util.ModLogger;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * Rede do Football Card Collection.
 *
 * <ul>
 *     <li>Registro dos payloads de sincronização e abertura de pacote.</li>
 *     <li>Sincronização inicial ao conectar ao servidor.</li>
 * </ul>
 */
public final class ModNetworking {

    // --------------------------------------------------------------------------
    // Canais
    // --------------------------------------------------------------------------

    public static final class_8710.class_9154<SyncCollectionPayload> SYNC_COLLECTION_ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("sylefen", "sync_collection")
            );

    /**
     * Payload type id that OpenPackPayload reports; open-pack requests arrive on this channel.
     */
    public static final class_8710.class_9154<OpenPackPayload> OPEN_PACK_ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("sylefen", "open_pack")
            );

    private ModNetworking() {}

    // --------------------------------------------------------------------------
    // Inicialização Common (servidor + cliente)
    // --------------------------------------------------------------------------

    public static void initializeCommon() {

        // Registrar tipos de payload
        PayloadTypeRegistry.playS2C().register(SYNC_COLLECTION_ID, SyncCollectionPayload.CODEC);
        // Registered before the receiver below, since Fabric requires a payload type to be
        // registered before a receiver or a send uses it.
        PayloadTypeRegistry.playC2S().register(OPEN_PACK_ID, OpenPackPayload.CODEC);

        // Quando um jogador entra → enviar coleção
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;

            // Read from server storage on each join, so the client starts from the saved state.
            PlayerCardCollection col = ServerCollectionStorage.load(server, player.method_5667());

            sender.sendPacket(new SyncCollectionPayload(
                    col.getAllCards(),
                    col.getTotalOpenedPacks()
            ));

            ModLogger.debug("Coleção enviada ao jogador {} ao entrar.", player.method_5820());
        });

        // Listener → quando servidor recebe pacote OpenPack
        ServerPlayNetworking.registerGlobalReceiver(OPEN_PACK_ID, (payload, context) -> {
            class_3222 player = context.player();
            MinecraftServer server = context.server();

            // Queues the work on the server's executor, so the load, pack opening, save and send
            // run together as one task.
            server.execute(() -> {
                PlayerCardCollection col = ServerCollectionStorage.load(server, player.method_5667());
                // Works on col, and the same object is then saved and sent.
                PackOpeningService.openPack(col);
                // Saved before sending, so the client receives the collection as it was stored.
                ServerCollectionStorage.save(server, player.method_5667(), col);
                ServerPlayNetworking.send(player, new SyncCollectionPayload(
                        col.getAllCards(),
                        col.getTotalOpenedPacks()
                ));
                ModLogger.debug("Pacote aberto para {}. Total pacotes: {}",
                        player.method_5820(), col.getTotalOpenedPacks());
            });
        });

        ModLogger.info("Rede do mod inicializada (modo multiplayer ativo).");
    }

    // --------------------------------------------------------------------------
    // Inicialização Cliente
    // --------------------------------------------------------------------------

    public static void initializeClient() {

    }

    // --------------------------------------------------------------------------
    // Payloads
    // --------------------------------------------------------------------------

    public record SyncCollectionPayload(Map<String, Integer> cards, int totalPacks)
            implements class_8710 {

        /**
         * Wire format: an int count, then a string key and an int value for each entry, then an
         * int total; for cards {"a":2} and 5 packs the fields are 1, "a", 2, 5. The reader below
         * must consume the fields in exactly this order.
         */
        public static final class_9139<class_2540, SyncCollectionPayload> CODEC =
                class_9139.method_56438(
                        (payload, buf) -> {
                            buf.method_53002(payload.cards().size());
                            for (var e : payload.cards().entrySet()) {
                                buf.method_10814(e.getKey());
                                buf.method_53002(e.getValue());
                            }
                            buf.method_53002(payload.totalPacks());
                        },
                        buf -> {
                            // The count read first sizes the map and bounds the loop that reads
                            // each key-value pair.
                            int size = buf.readInt();
                            Map<String, Integer> cards = new HashMap<>(size);
                            for (int i = 0; i < size; i++)
                                cards.put(buf.method_19772(), buf.readInt());
                            // Read last, matching its position after the entries in the writer.
                            int totalPacks = buf.readInt();
                            return new SyncCollectionPayload(cards, totalPacks);
                        }
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_COLLECTION_ID;
        }
    }

    /**
     * Carries no data; receiving it is the request itself.
     */
    public record OpenPackPayload() implements class_8710 {

        /**
         * Writes nothing and decodes to a new empty instance.
         */
        public static final class_9139<class_2540, OpenPackPayload> CODEC =
                class_9139.method_56438(
                        (payload, buf) -> {},
                        buf -> new OpenPackPayload()
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_PACK_ID;
        }
    }
}
