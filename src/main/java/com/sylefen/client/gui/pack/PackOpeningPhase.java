package com.sylefen.client.gui.pack;

/**
 * Phases of the pack-opening animation, ordered chronologically.
 */
public enum PackOpeningPhase {
    /** Pack slides in from above while scaling up. */
    PACK_ENTERING,
    /** Pack floats with subtle bobbing. */
    PACK_IDLE,
    /** Pack tears open: zooms toward screen and fades. */
    PACK_OPENING,
    /** Individual cards start revealing one-by-one. */
    CARD_REVEALING,
    /** All cards revealed — final overview state. */
    ALL_REVEALED
}
