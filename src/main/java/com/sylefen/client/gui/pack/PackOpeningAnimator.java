package com.sylefen.client.gui.pack;

import com.sylefen.pack.PackResult;

/**
 * Core animation state machine for the pack-opening experience.
 *
 * <p>Time is a continuous tick counter; the phase is derived
 * from tick ranges. The animator exposes <em>eased progress</em> values
 * that the renderer consumes to compute scale, offset, alpha, etc.
 */
public final class PackOpeningAnimator {

    // ── Phase durations (in ticks, 1 tick = 1/20 s) ────────────────
    static final int TICKS_PACK_ENTER = 8;
    static final int TICKS_PACK_IDLE  = 12;
    static final int TICKS_PACK_OPEN  = 10;
    static final int TICKS_CARD_REVEAL = 7;
    static final int TICKS_CARD_PAUSE  = 5;
    /**
     * Cards start at tick 30. Each then takes 12 ticks: 7 turning over and 5 held.
     */
    static final int TICKS_CARDS_START = TICKS_PACK_ENTER + TICKS_PACK_IDLE + TICKS_PACK_OPEN;

    static final int TICKS_PER_CARD = TICKS_CARD_REVEAL + TICKS_CARD_PAUSE;

    private static final float TWO_PI = 6.2831855F;

    private final PackResult result;
    /**
     * Only ever moves forward, by tick() or the jump in skipToEnd(). Every value below is derived
     * from it, so no phase is stored.
     */
    private int tickCount = 0;

    public PackOpeningAnimator(PackResult result) {
        this.result = result;
    }

    // ── Tick ─────────────────────────────────────────────────────────

    public void tick() {
        tickCount++;
    }

    // ── Helpers ──────────────────────────────────────────────────────

    /** Continuous tick count as a float (for smooth lerps between ticks). */
    private float ticks(float delta) {
        // delta adds the fraction of the current tick, so values move smoothly between ticks.
        return tickCount + delta;
    }

    /** Total ticks for all card reveal phases. */
    private int cardTotalTicks() {
        return result.totalCardCount() * TICKS_PER_CARD;
    }

    private static float progress(float t, float start, float duration) {
        // Clamped to 0..1 so callers can pass any time. Every duration passed here is a nonzero
        // constant, which keeps the division finite.
        return clamp01((t - start) / duration);
    }

    private static float clamp01(float v) {
        return Math.max(0.0F, Math.min(1.0F, v));
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float easeOutCubic(float t) {
        float u = 1.0F - t;
        return 1.0F - u * u * u;
    }

    private static float easeInCubic(float t) {
        return t * t * t;
    }

    // ── Skip ─────────────────────────────────────────────────────────

    /** Immediately jump to the final state (all cards revealed). */
    public void skipToEnd() {
        // One tick past the last card's window, so even at delta 0 the phase reads ALL_REVEALED
        // and every card is at progress 1. For example, 5 cards give 30 + 60 + 1 = 91.
        tickCount = TICKS_CARDS_START + result.totalCardCount() * TICKS_PER_CARD + 1;
    }

    // ── Public state queries ─────────────────────────────────────────

    public boolean isFinished(float delta) {
        return getPhase(delta) == PackOpeningPhase.ALL_REVEALED;
    }

    public PackOpeningPhase getPhase(float delta) {
        float t = ticks(delta);
        if (t < TICKS_PACK_ENTER) return PackOpeningPhase.PACK_ENTERING;
        if (t < TICKS_PACK_ENTER + TICKS_PACK_IDLE) return PackOpeningPhase.PACK_IDLE;
        if (t < TICKS_CARDS_START) return PackOpeningPhase.PACK_OPENING;
        // With zero cards this range is empty, and PACK_OPENING passes straight to ALL_REVEALED at
        // tick 30.
        if (t < TICKS_CARDS_START + cardTotalTicks()) return PackOpeningPhase.CARD_REVEALING;
        return PackOpeningPhase.ALL_REVEALED;
    }

    // ── Pack animation values ────────────────────────────────────────

    /** Pack scale: 0.3 → 1.0 (enter), ~1.0 (idle), 1.0 → 1.4 (open). */
    public float getPackScale(float delta) {
        float t = ticks(delta);
        return switch (getPhase(delta)) {
            case PACK_ENTERING -> lerp(0.3F, 1.0F,
                    easeOutCubic(progress(t, 0, TICKS_PACK_ENTER)));
            // Breathes ±2.5% around full size.
            case PACK_IDLE -> 1.0F + (float) Math.sin(t * 0.4F) * 0.025F;
            // With the cubic ease-in, the pack grows slowly at first and fastest as it vanishes,
            // matching the alpha fade below.
            case PACK_OPENING -> lerp(1.0F, 1.4F,
                    easeInCubic(progress(t, TICKS_PACK_ENTER + TICKS_PACK_IDLE, TICKS_PACK_OPEN)));
            default -> 1.0F;
        };
    }

    /** Pack Y offset (negative = above center). */
    public float getPackYOffset(float delta) {
        float t = ticks(delta);
        return switch (getPhase(delta)) {
            case PACK_ENTERING -> lerp(-200, 0,
                    easeOutCubic(progress(t, 0, TICKS_PACK_ENTER)));
            case PACK_IDLE -> (float) Math.sin(t * 0.35F) * 3.0F;
            default -> 0;
        };
    }

    /** Pack alpha: 1.0 → 0.0 during tear. */
    public float getPackAlpha(float delta) {
        float t = ticks(delta);
        return switch (getPhase(delta)) {
            case PACK_ENTERING, PACK_IDLE -> 1.0F;
            case PACK_OPENING -> 1.0F - easeInCubic(
                    progress(t, TICKS_PACK_ENTER + TICKS_PACK_IDLE, TICKS_PACK_OPEN));
            default -> 0.0F;
        };
    }

    // ── Card reveal values ───────────────────────────────────────────

    /** Per-card reveal progress (0.0 = face-down, 1.0 = fully face-up). */
    public float getCardRevealProgress(int cardIndex, float delta) {
        float t = ticks(delta);
        // Card i begins at 30 + 12i; for example, card 2 turns over from tick 54 to 61.
        float start = TICKS_CARDS_START + cardIndex * (float) TICKS_PER_CARD;
        float end = start + TICKS_CARD_REVEAL;

        if (t < start) return 0.0F;
        if (t >= end)  return 1.0F;
        return easeOutCubic(progress(t, start, TICKS_CARD_REVEAL));
    }

    /** Flash intensity (spike then fade) for a card being revealed. */
    public float getCardFlashAlpha(int cardIndex, float delta) {
        float p = getCardRevealProgress(cardIndex, delta);
        // Flash is strongest at the start and fades out over the first 40% of the reveal
        if (p <= 0.0F || p >= 0.4F) return 0.0F;
        // p is already eased, so 0.4 is reached after only about 16% of the 7 ticks (roughly 1.1
        // ticks), and the flash is a short spike.
        return 1.0F - p / 0.4F;
    }

    /** True once a card's reveal animation has completed. */
    public boolean isCardFullyRevealed(int cardIndex, float delta) {
        return getCardRevealProgress(cardIndex, delta) >= 1.0F;
    }

    /** How many cards are fully revealed at this moment. */
    public int getFullyRevealedCount(float delta) {
        int count = 0;
        // Rechecks every card on each call, so the cost grows linearly with card count.
        for (int i = 0; i < result.totalCardCount(); i++) {
            if (isCardFullyRevealed(i, delta)) count++;
        }
        return count;
    }

    public PackResult getResult() { return result; }

    /** Continuous time value (ticks + delta) — useful for particle effects. */
    public float getContinuousTime(float delta) {
        return ticks(delta);
    }
}
