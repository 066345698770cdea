/*
 * Drives the EPIC reveal by mapping the shared tick counter, read through t(delta), to a screen
 * dim, a scale pop and drawn overlays. Before REVEAL_TICK, renderEffects stacks a fading-in
 * silhouette, a pulsing purple glow border with shimmer, orbiting particles and a one-tick purple
 * flash. After the reveal, the glow and particles decay toward FINISH_TICK. getScreenDimAlpha,
 * getCardScale and renderEffects all read the same counter, so they stay in step with tick() and
 * skipIfAllowed().
 */
package com.sylefen.client.gui.pack;

import net.minecraft.class_332;

/**
 * Reveal timeline for the EPIC rarity.
 *
 * <p>Purple aura charges up around the card, brief purple flash at peak, then
 * the aura fades out after the reveal.
 *
 * <p><strong>Timing:</strong>
 * <pre>
 *  Phase              Ticks              Description
 *  ─────────────────────────────────────────────────────────
 *  DIM_IN             0–5                 Screen darkens behind card
 *  SILHOUETTE         0–7                 Dark silhouette fades in
 *  AURA_CHARGE        5–28                Purple aura ramps up
 *  ORBIT              5–20                Orbiting particles ramp up
 *  FLASH_PRE          28–29              Brief purple flash
 *  ★ REVEALED         29                  Card face shown
 *  SETTLE             29–50              Aura and particles fade out
 *  ★ FINISHED         50
 * </pre>
 */
final class EpicRevealTimeline extends AbstractCardRevealTimeline {

    // ── Key beats ─────────────────────────────────────────────────────────────
    private static final int DIM_END   = 5;
    /**
     * ORBIT_END is when the particle ramp peaks. GLOW_END is when the glow ramp peaks and the
     * flash starts, leaving one tick before REVEAL_TICK.
     */
    private static final int ORBIT_END = 20;
    private static final int GLOW_END  = 28;
    private static final int REVEAL_TICK = 29;
    private static final int FINISH_TICK = 50;

    // Rarity base colour purple
    private static final int EPIC_COLOR = 0xFFA64AE2;
    /**
     * The colour without its alpha byte, so draw calls can OR in a computed alpha with "alpha <<
     * 24 | EPIC_RGB".
     */
    private static final int EPIC_RGB   = 0xA64AE2;

    private static final float DIM_MAX = 0.45f;

    @Override protected int totalRevealTick() { return REVEAL_TICK; }
    @Override protected int totalFinishTick() { return FINISH_TICK; }
    @Override public boolean isSkippable()    { return true; }

    @Override
    public float getScreenDimAlpha(float delta) {
        float tf = t(delta);
        if (tf < DIM_END) {
            // Eases in over the first 5 ticks; e.g. tf = 2.5 gives progress 0.5, easeOutCubic
            // 0.875 and alpha ≈ 0.394.
            return DIM_MAX * easeOutCubic(progress(tf, 0f, DIM_END));
        }
        if (tf < REVEAL_TICK) {
            return DIM_MAX;
        }
        // The dim clears over 15 ticks, so it is gone by tick 44, six ticks before FINISH_TICK.
        float postP = progress(tf, REVEAL_TICK, 15f);
        return DIM_MAX * (1f - easeOutCubic(postP));
    }

    @Override
    public float getCardScale(float delta) {
        float tf = t(delta);
        if (tf < REVEAL_TICK) return 1f;
        // One half sine over 8 ticks gives a pop that peaks at 1.08 at tick 33 and is back to 1 at
        // tick 37; e.g. tf = 31 gives p = 0.25 and scale ≈ 1.057.
        float flashP = progress(tf, REVEAL_TICK, 8f);
        return 1f + 0.08f * (float) Math.sin(flashP * Math.PI);
    }

    @Override
    public void renderEffects(class_332 ctx, int cardX, int cardY, int cardW, int cardH,
                               float time, float delta) {
        float tf = t(delta);

        if (tf < REVEAL_TICK) {
            float silhAlpha = progress(tf, 0f, 7f);
            // Silhouette alpha ramps from 0 to 0xEE over ticks 0–7 and is drawn first, so the
            // glow, particles and flash sit on top of it.
            ctx.method_25294(cardX, cardY, cardX + cardW, cardY + cardH,
                (int)(0xEE * silhAlpha) << 24 | 0x1A0033);

            float glowP      = progress(tf, DIM_END, GLOW_END - DIM_END);
            if (glowP > 0f) {
                // The pulse swings between 0.2 and 1.0 and scales both the border and the shimmer
                // alpha.
                float pulse = (float)(Math.sin(time * 0.5f) * 0.4f + 0.6f);
                drawGlowBorder(ctx, cardX, cardY, cardW, cardH,
                    EPIC_COLOR, 5, glowP * pulse * 0.9f);
                float shimPhase = (time * 0.07f) % 1f;
                drawShimmer(ctx, cardX, cardY, cardW, cardH, shimPhase,
                    (int)(0x70 * glowP * pulse) << 24 | EPIC_RGB);
            }
            float orbitP = progress(tf, DIM_END, ORBIT_END - DIM_END);
            if (orbitP > 0f) {
                renderEpicParticles(ctx, cardX, cardY, cardW, cardH, time, orbitP);
            }
            // Zero until GLOW_END, then reaches full over one tick, so the flash alpha rises to
            // 128 just as the reveal happens.
            float flashP = progress(tf, GLOW_END, 1f);
            if (flashP > 0f) {
                int flashA = (int)(128 * flashP);
                ctx.method_25294(cardX, cardY, cardX + cardW, cardY + cardH,
                    flashA << 24 | EPIC_RGB);
            }
        } else {
            // Post-reveal effects decay over the remaining 21 ticks; below 0.02 they are skipped
            // entirely.
            float postP = progress(tf, REVEAL_TICK, FINISH_TICK - REVEAL_TICK);
            float decay = 1f - easeOutCubic(postP);
            if (decay > 0.02f) {
                drawGlowBorder(ctx, cardX, cardY, cardW, cardH,
                    EPIC_COLOR, 4, decay * 0.6f);
                renderEpicParticles(ctx, cardX, cardY, cardW, cardH, time, decay * 0.5f);
            }
        }
    }

    private static void renderEpicParticles(class_332 ctx, int x, int y, int w, int h,
                                              float time, float intensity) {
        // Stepping by the golden-ratio fraction spreads the 12 particles around the circle and
        // across radii of 0.45–0.75 of the card's shorter side without them clumping.
        float GOLDEN = 0.618034f;
        int count = 12;
        for (int i = 0; i < count; i++) {
            float angle  = i * GOLDEN * 2f * (float) Math.PI + time * 0.080f;
            float dist   = Math.min(w, h) * (0.45f + (i * GOLDEN % 1f) * 0.30f);
            float fade   = (float)(Math.sin(time * 0.18f + i * 0.9f) * 0.35f + 0.65f) * intensity;
            int   alpha  = (int)(0xCC * fade);
            int   px     = x + w / 2 + (int)(Math.cos(angle) * dist);
            // The 0.55 factor squashes the orbit into a flat ellipse around the card centre.
            int   py     = y + h / 2 + (int)(Math.sin(angle) * dist * 0.55f);
            // Each particle is a plus shape: two half-alpha bars crossing over a full-alpha centre
            // pixel.
            ctx.method_25294(px, py - 1, px + 1, py + 2, (alpha / 2) << 24 | EPIC_RGB);
            ctx.method_25294(px - 1, py, px + 2, py + 1, (alpha / 2) << 24 | EPIC_RGB);
            ctx.method_25294(px, py, px + 1, py + 1, alpha << 24 | EPIC_RGB);
        }
    }
}
