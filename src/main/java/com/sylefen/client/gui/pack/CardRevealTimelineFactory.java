package com.sylefen.client.gui.pack;

import com.sylefen.card.CardRarity;

/**
 * Creates the appropriate {@link CardRevealTimeline} for a given {@link CardRarity}.
 *
 * <p>To add a new rarity, add a case here and implement the corresponding timeline class.
 */
public final class CardRevealTimelineFactory {

    /**
     * The class holds only the static create method and is never instantiated.
     */
    private CardRevealTimelineFactory() {}

    public static CardRevealTimeline create(CardRarity rarity) {
        // The switch is exhaustive over the enum with no default, so a missing case is a compile
        // error. A null rarity throws NullPointerException.
        return switch (rarity) {
            case COMMON     -> new CommonRevealTimeline();
            case UNCOMMON   -> new UncommonRevealTimeline();
            case RARE       -> new RareRevealTimeline();
            case EPIC       -> new EpicRevealTimeline();
            case LEGENDARY  -> new LegendaryRevealTimeline();
            case HOLOGRAPHIC -> new HolographicRevealTimeline();
            case UNIQUE     -> new UniqueRevealTimeline();
        };
    }
}
