package com.sylefen.client.gui.pack;

import com.sylefen.card.CardRarity;

import net.minecraft.class_332;

/**
 * Describes the multi-phase opening ceremony for a single card of a given rarity.
 *
 * <p>Each rarity has its own Timeline object which encapsulates the tick-by-tick logic
 * for what "beats" happen (dimming, glows, scans, particle bursts, etc.),
 * what visual effects to draw, and whether the player can skip it.
 *
 * <p><strong>Lifecycle:</strong>
 * <ol>
 *   <li>The correct timeline is created via {@link #create(CardRarity)}.</li>
 *   <li>Every client tick, {@link #tick()} is called on the timeline.</li>
 *   <li>The caller polls {@link #isRevealed()} / {@link #isFinished()} and calls
 *       {@link #skipIfAllowed()} when the user requests an early advance.</li>
 *   <li>Each render frame calls {@code getXxx(delta)} methods to drive card transform / overlay
 *       state; the renderer stays completely rarity-agnostic.</li>
 * </ol>
 *
 * <p><strong>Adding a new rarity:</strong> subclass {@link AbstractCardRevealTimeline},
 * override the tick-constants and any render methods you need, then register a factory case in
 * {@link CardRevealTimelineFactory}.
 */
public interface CardRevealTimeline {

    // ── Tick lifecycle ─────────────────────────────────────────────────────────

    /**
     * Advance the internal counter by one client tick (20 TPS).
     */
    void tick();

    /**
     * Fast-forward past the end of the timeline.
     * A no-op for rarities whose {@link #isSkippable()} returns {@code false}.
     */
    void skipIfAllowed();

    // ── State queries ──────────────────────────────────────────────────────────

    /**
     * {@code true} once the card-reveal beat has occurred.
     */
    boolean isRevealed();

    /**
     * {@code true} once the entire ceremony has finished.
     */
    boolean isFinished();

    /**
     * Whether the user may skip this timeline and proceed immediately to the next card.
     */
    boolean isSkippable();

    // ── Visual controls ────────────────────────────────────────────────────────

    /**
     * How much of the tilt-to-vertical transition has happened (0 = tilted,
     * 1 = fully upright).
     *
     * @param delta partial-tick fraction for smooth interpolation
     */
    float getRevealProgress(float delta);

    /**
     * White flash alpha overlaid on the card at the moment of reveal.
     * Should spike to 1 just after reveal then quickly fade to 0.
     *
     * @param delta partial-tick fraction for smooth interpolation
     * @return 0–1
     */
    float getFlashAlpha(float delta);

    /**
     * Uniform scale applied to the card before rendering.
     * Used to create a "pop" effect on higher rarities.
     * 1 = normal size.
     *
     * @param delta partial-tick fraction for smooth interpolation
     */
    float getCardScale(float delta);

    /**
     * Extra rotation angle in degrees applied on top of the base tilt.
     *
     * @param delta partial-tick fraction for smooth interpolation
     */
    float getCardRotation(float delta);

    /**
     * Black overlay alpha drawn behind the card to put focus on it.
     *
     * @param delta partial-tick fraction for smooth interpolation
     * @return 0–1
     */
    float getScreenDimAlpha(float delta);

    // ── Effect rendering ───────────────────────────────────────────────────────

    /**
     * Render all special effects (particle overlays, aura glows, shimmers, etc.) onto
     * the draw context.
     *
     * @param ctx         current draw context
     * @param cardX       left edge of card
     * @param cardY       top edge of card
     * @param cardW       card width
     * @param cardH       card height
     * @param time        cumulative animation time
     * @param delta       partial-tick fraction for smooth interpolation
     */
    void renderEffects(class_332 ctx, int cardX, int cardY, int cardW, int cardH,
                       float time, float delta);

    // ── Factory ────────────────────────────────────────────────────────────────

    /**
     * Create the correct timeline for the given rarity.
     * Every {@link CardRarity} variant must have a registered implementation.
     */
    static CardRevealTimeline create(CardRarity rarity) {
        // Each call returns a new timeline with its counter at 0, so every card needs its own. The
        // factory switch has no default, so adding a CardRarity constant without a case fails to
        // compile. That is what enforces the rule above. A null rarity throws NullPointerException
        // from the switch.
        return CardRevealTimelineFactory.create(rarity);
    }
}
