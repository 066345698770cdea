package com.sylefen.client.gui.pack;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Reveal timeline for the COMMON rarity.
 *
 * <p>The card is revealed immediately; a dark cover with a grey "?" is shown over it
 * during the first few ticks.
 *
 * <p><strong>Timing:</strong>
 * <pre>
 *  Tick  0–7   "?" cover shown
 *  Tick  10    finished
 * </pre>
 */
final class CommonRevealTimeline extends AbstractCardRevealTimeline {

    // ── Key beats ─────────────────────────────────────────────────────────────
    private static final int REVEAL_TICK = 0;
    /**
     * Finishes 3 ticks after the cover lifts at tick 7.
     */
    private static final int FINISH_TICK = 10;

    @Override protected int totalRevealTick() { return REVEAL_TICK; }
    @Override protected int totalFinishTick() { return FINISH_TICK; }
    @Override public boolean isSkippable()    { return true; }

    @Override
    public void renderEffects(class_332 ctx, int cardX, int cardY, int cardW, int cardH,
                               float time, float delta) {
        // This uses the same 7-tick window from tick 0 as the inherited getRevealProgress. The
        // tilt to upright and the flash therefore run during the same ticks as the cover.
        float revealP = progress(t(delta), 0f, 7f);

        // Grey "?" hint on a dark cover during the first 7 ticks
        if (revealP < 1f) {
            ctx.method_25294(cardX, cardY, cardX + cardW, cardY + cardH, 0xE0222222);
            ctx.method_27534(class_310.method_1551().field_1772,
                class_2561.method_43470("?"), cardX + cardW / 2, cardY + cardH / 2 - 4, 0xFF606060);
        }
    }
}
