package com.sylefen.client.gui.pack;

import com.sylefen.card.CardRarity;

/**
 * Paleta de cores e hierarquia visual por raridade.
 * effectLevel deriva do ordinal da CardRarity:
 *   0=Common, 1=Uncommon, 2=Rare, 3=Epic, 4=Legendary, 5=Holographic, 6=Unique
 */
public enum PackVisualTheme {

    //              primaryColor   glowColor    effectLevel  particles  rainbow
    COMMON        (0xFFB0B0B0,    0x00000000,  0,           false,     false),
    /**
     * Glow alpha is the top byte. COMMON's glow is 0, fully transparent, and the other tiers rise
     * from 0x20 to 0xC0.
     */
    UNCOMMON      (0xFF55C75A,    0x2055C75A,  1,           false,     false),
    RARE          (0xFF4A90E2,    0x504A90E2,  2,           false,     false),
    EPIC          (0xFFA64AE2,    0x70A64AE2,  3,           true,      false),
    LEGENDARY     (0xFFE2A64A,    0x90E2A64A,  4,           true,      false),
    HOLOGRAPHIC   (0xFF4AE2D8,    0x604AE2D8,  5,           true,      true),
    UNIQUE        (0xFFE24A6F,    0xC0E24A6F,  6,           true,      true);

    /**
     * ARGB with alpha 0xFF, drawn directly as the accent bar colour.
     */
    public final int     primaryColor;
    /** Cor de glow/halo ao redor da carta durante a revelação. Canal alpha pode ser 0. */
    public final int     glowColor;
    /** 0 = Common … 6 = Unique — ordinal de CardRarity. */
    public final int     effectLevel;
    public final boolean hasParticles;
    public final boolean hasRainbow;

    PackVisualTheme(int primaryColor, int glowColor, int effectLevel,
                    boolean hasParticles, boolean hasRainbow) {
        this.primaryColor = primaryColor;
        this.glowColor    = glowColor;
        this.effectLevel  = effectLevel;
        this.hasParticles = hasParticles;
        this.hasRainbow   = hasRainbow;
    }

    public static PackVisualTheme of(CardRarity rarity) {
        // The lookup goes by ordinal, so these constants must match CardRarity in order and count.
        // An extra rarity would fall outside the array.
        return values()[rarity.ordinal()];
    }
}
