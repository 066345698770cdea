package com.sylefen.client.gui.pack;

import com.sylefen.card.CardRarity;
import com.sylefen.config.EffectsConfig;
import com.sylefen.registry.ModSounds;

import java.util.Arrays;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/**
 * Gerencia todos os sons da cerimônia de abertura de pacotes.
 *
 * Controle de spam:
 *   - Cada som individual tem cooldown de 3 ticks via currentTick.
 *   - Rarity sounds têm cooldown próprio por rarity (Unique e Holographic
 *     nunca competem entre si).
 */
public final class PackSoundManager {

    /** Ticks mínimos entre reproduções do mesmo som. */
    private static final int COOLDOWN_TICKS = 3;

    // Índices do vetor de cooldown: [0..2] = sons de cerimônia, [3..3+N) = raridades
    private static final int IDX_PACK_APPEAR = 0;
    private static final int IDX_PACK_RIP    = 1;
    private static final int IDX_CARD_APPEAR = 2;
    /**
     * The rarity slot is 3 plus the ordinal: ordinal 0 uses slot 3.
     */
    private static final int IDX_CARD_RARITY = 3; // + rarity.ordinal()

    /**
     * There is one slot per CardRarity value, so adding a rarity grows the array automatically.
     */
    private static final int ARRAY_SIZE = IDX_CARD_RARITY + CardRarity.values().length;

    private final int[] lastPlayedTick = new int[ARRAY_SIZE];
    private int currentTick = 0;

    public PackSoundManager() {
        // Slots start at -4, so on tick 0 the gap is 4, which is at least 3, and the first play is
        // allowed at once.
        Arrays.fill(lastPlayedTick, -COOLDOWN_TICKS - 1);
    }

    /** Chamar uma vez por tick. */
    public void tick() {
        // Cooldowns count calls to this method. If it is never called, each slot plays at most
        // once.
        currentTick++;
    }

    // ── Cerimônia ──────────────────────────────────────────────────────

    /** Som de entrada do pacote na tela. Chamar em PACK_ENTERING. */
    public void playPackAppear() {
        play(ModSounds.PACK_APPEAR, IDX_PACK_APPEAR, 1.0f, 1.0f);
    }

    /** Som do lacre cedendo. Chamar ao iniciar PACK_OPENING. */
    public void playPackRip() {
        play(ModSounds.PACK_RIP, IDX_PACK_RIP, 1.0f, 1.0f);
    }

    /**
     * Som de revelação de uma carta: som genérico de aparição + som da raridade.
     */
    public void playCardReveal(CardRarity rarity) {
        // The appear sound plays at 0.4 volume. Each sound checks its own slot, so one on cooldown
        // does not block the other.
        play(ModSounds.CARD_APPEAR, IDX_CARD_APPEAR, 0.4f, 1.0f);
        play(raritySound(rarity), IDX_CARD_RARITY + rarity.ordinal(), 1.0f, rarityPitch(rarity));
    }

    // ── Helpers ────────────────────────────────────────────────────────

    private static class_3414 raritySound(CardRarity rarity) {
        // A switch expression over the enum must cover every constant, so adding a rarity fails to
        // compile until it is mapped here.
        return switch (rarity) {
            case COMMON     -> ModSounds.CARD_COMMON;
            case UNCOMMON   -> ModSounds.CARD_COMMON;
            case RARE       -> ModSounds.CARD_RARE;
            case EPIC       -> ModSounds.CARD_EPIC;
            case LEGENDARY  -> ModSounds.CARD_LEGENDARY;
            case HOLOGRAPHIC-> ModSounds.CARD_HOLOGRAPHIC;
            case UNIQUE     -> ModSounds.CARD_UNIQUE;
        };
    }

    /**
     * Pitch decrescente com a raridade — cartas raras têm som mais grave.
     * Range: 0.85 (Unique, grave/épico) a 1.10 (Common, mais alto/comum).
     */
    private static float rarityPitch(CardRarity rarity) {
        // Also exhaustive: a new rarity needs a pitch before this compiles.
        return switch (rarity) {
            case COMMON      -> 1.10f;
            case UNCOMMON    -> 1.05f;
            case RARE        -> 1.00f;
            case EPIC        -> 0.98f;
            case LEGENDARY   -> 0.93f;
            case HOLOGRAPHIC -> 0.90f;
            case UNIQUE      -> 0.85f;
        };
    }

    /**
     * Centraliza a lógica de cooldown, volume global e reprodução via SoundManager.
     */
    private void play(class_3414 event, int cooldownIdx, float volume, float pitch) {
        // 1. Controle de cooldown
        if (currentTick - lastPlayedTick[cooldownIdx] < COOLDOWN_TICKS) return;
        
        // 2. Volume efetivo (respeitando config do player)
        float effectiveVolume = volume * EffectsConfig.getSoundVolume();
        // Silent plays do not stamp the cooldown.
        if (effectiveVolume <= 0f) return;

        // 3. Obter gerenciador de som do Minecraft
        class_310 client = class_310.method_1551();
        // Without a client or sound manager the call returns without stamping the cooldown.
        if (client == null || client.method_1483() == null) return;

        // 4. Instanciar e tocar som de UI
        client.method_1483().method_4873(
            class_1109.method_4757(event, pitch, effectiveVolume)
        );
        
        // The cooldown is stamped only after a sound is actually submitted.
        lastPlayedTick[cooldownIdx] = currentTick;
    }
}
