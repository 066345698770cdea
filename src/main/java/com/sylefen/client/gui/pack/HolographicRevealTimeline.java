/*
 * Drives the non-skippable HOLOGRAPHIC reveal, so skipIfAllowed() leaves the counter alone and all
 * 90 ticks play. The dim, zoom and rock rotation come from getScreenDimAlpha, getCardScale and
 * getCardRotation. renderEffects splits at REVEAL_TICK into renderPreReveal and renderPostReveal.
 * Each section of renderPreReveal is gated on its own tick window, and the windows overlap, so
 * several layers can be drawn in one frame in the order they appear. All of these read the one
 * tick counter, so they stay in step.
 */
package com.sylefen.client.gui.pack;

import net.minecraft.class_332;

/**
 * Reveal timeline for the HOLOGRAPHIC rarity.
 *
 * <p>Screen dims, a holographic scan line sweeps across the silhouette, rainbow shimmer
 * fills the card while it rocks back and forth, then zoom-pop as the prismatic
 * burst releases. Non-skippable.
 *
 * <p><strong>Timing:</strong>
 * <pre>
 *  Phase               Ticks              Description
 *  ─────────────────────────────────────────────────────────────
 *  SCREEN_DIM_IN       0–8                Darken background
 *  SILHOUETTE          8–15               Card fades to black silhouette
 *  SCAN_LINES          16–34             Holographic scan sweeps top → bottom
 *  SPIN_IN             35–54             Card rocks back and forth (±18°)
 *  SHIMMER             35–67             Rainbow overlay washes over card
 *  ZOOM_POP            55–62             Scale 1.0→1.15
 *  PRISMATIC_BURST     67–68             Holographic burst fans across card
 *  ★ REVEALED          68                Card face fully visible; burst complete
 *  SETTLE              68–80             Scale returns to 1.0
 *  CELEBRATE           68–90             Prismatic particles drift and fade
 *  ★ FINISHED          90
 * </pre>
 */
final class HolographicRevealTimeline extends AbstractCardRevealTimeline {

    // ── Key beats ─────────────────────────────────────────────────────────────
    private static final int DIM_END    = 8;
    /**
     * SIL_END and SCAN_START leave a one-tick gap, and SCAN_END and SPIN_START leave another;
     * during these gaps only the silhouette and border are drawn.
     */
    private static final int SIL_END    = 15;
    private static final int SCAN_START = 16;
    private static final int SCAN_END   = 34;
    private static final int SPIN_START = 35;
    private static final int SPIN_END   = 54;
    private static final int ZOOM_START = 55;
    private static final int ZOOM_END   = 62;
    private static final int BURST_START = 67;
    private static final int REVEAL_TICK = 68;
    private static final int FINISH_TICK = 90;

    private static final float DIM_MAX  = 0.50f;
    private static final float ZOOM_MAX = 1.15f;

    @Override protected int totalRevealTick() { return REVEAL_TICK; }
    @Override protected int totalFinishTick() { return FINISH_TICK; }
    /**
     * Returning false makes the inherited skipIfAllowed() a no-op for this rarity.
     */
    @Override public boolean isSkippable()    { return false; }

    @Override
    public float getScreenDimAlpha(float delta) {
        float tf = t(delta);
        if (tf < DIM_END) {
            return DIM_MAX * easeOutCubic(progress(tf, 0f, DIM_END));
        }
        if (tf < REVEAL_TICK) return DIM_MAX;
        // The dim clears over 20 ticks after the reveal, so it is gone by tick 88.
        float postP = progress(tf, REVEAL_TICK, 20f);
        return DIM_MAX * (1f - easeOutCubic(postP));
    }

    @Override
    public float getCardScale(float delta) {
        float tf = t(delta);
        if (tf < ZOOM_START) return 1f;
        if (tf < ZOOM_END) {
            // For example, tf = 58.5 gives p = 0.5 and easeOutCubic 0.875, so the scale is ≈
            // 1.131. It then holds at 1.15 from tick 62 to the reveal and eases back to 1.0 by
            // tick 80.
            float p = progress(tf, ZOOM_START, ZOOM_END - ZOOM_START);
            return lerp(1f, ZOOM_MAX, easeOutCubic(p));
        }
        if (tf < REVEAL_TICK) return ZOOM_MAX;
        float retP = progress(tf, REVEAL_TICK, 12f);
        return lerp(ZOOM_MAX, 1f, easeOutCubic(retP));
    }

    @Override
    public float getCardRotation(float delta) {
        float tf = t(delta);
        // Rotation only runs from tick 35 up to tick 59: a rocking phase and then a 5-tick settle.
        if (tf < SPIN_START || tf >= SPIN_END + 5) return 0f;
        if (tf < SPIN_END) {
            float spinP = progress(tf, SPIN_START, SPIN_END - SPIN_START);
            // One full sine period over 19 ticks: +18° a quarter of the way in, −18° at three
            // quarters, and back near 0° at SPIN_END.
            return (float)(Math.sin(spinP * Math.PI * 2.0) * 18.0);
        }
        float settleP = progress(tf, SPIN_END, 5f);
        // sin(2π) is zero up to floating-point rounding, so lastAngle is tiny and the settle phase
        // keeps the card essentially upright.
        float lastAngle = (float)(Math.sin(Math.PI * 2.0) * 18.0);
        return lerp(lastAngle, 0f, easeOutCubic(settleP));
    }

    @Override
    public void renderEffects(class_332 ctx, int cardX, int cardY, int cardW, int cardH,
                               float time, float delta) {
        float tf = t(delta);

        if (tf < REVEAL_TICK) {
            // Both helpers receive the interpolated tick tf rather than delta, so they can compare
            // it with the beat constants directly.
            renderPreReveal(ctx, cardX, cardY, cardW, cardH, time, tf);
        } else {
            renderPostReveal(ctx, cardX, cardY, cardW, cardH, time, tf);
        }
    }

    private void renderPreReveal(class_332 ctx, int cardX, int cardY, int cardW, int cardH,
                                  float time, float tf) {
        // ── Black Silhouette ─────────────────────────────────────────────────
        float silhAlpha = progress(tf, DIM_END, SIL_END - DIM_END);
        // Alpha is 0 before tick 8, reaches 0xF0 at tick 15 and then stays there on every
        // pre-reveal frame, under all later layers.
        ctx.method_25294(cardX, cardY, cardX + cardW, cardY + cardH,
            (int)(0xF0 * silhAlpha) << 24 | 0x000000);

        // ── Outer border ──────────────────────────────────────────────────────
        if (tf >= SIL_END) {
            // Fades in over one tick from SIL_END and stays lit until the reveal.
            float borderA = easeOutCubic(progress(tf, SIL_END, 1f));
            drawGlowBorder(ctx, cardX, cardY, cardW, cardH, 0xFF00FFFF, 2, borderA * 0.40f);
        }

        // ── Holographic scan lines ────────────────────────────────────────────
        if (tf >= SCAN_START && tf <= SCAN_END) {
            float scanP = progress(tf, SCAN_START, SCAN_END - SCAN_START);
            // scanY moves from the card top at tick 16 to cardY + cardH at tick 34. That bottom
            // edge lies just outside the card, so the per-line bounds checks below skip it.
            int scanY = cardY + (int)(scanP * cardH);

            // Scan line glow
            for (int i = 0; i < 8; i++) {
                // Eight trailing lines sit above the scan line. Their alpha falls quadratically: i
                // = 0 gives 255, i = 4 gives 191 and i = 7 gives 59.
                int lineY = scanY - i;
                if (lineY >= cardY && lineY < cardY + cardH) {
                    float dist  = i / 8f;
                    int   alpha = (int)((1f - dist * dist) * 0xFF);
                    ctx.method_25294(cardX, lineY, cardX + cardW, lineY + 1, alpha << 24 | 0x00FFFF);
                }
            }

            // Prismatic rainbow along scan line
            for (int i = 0; i < 6; i++) {
                float hue = i / 6f + time * 0.030f;
                // With integer division, when cardW is not a multiple of 6 the rightmost leftover
                // columns get no segment.
                int segW  = cardW / 6;
                int segX  = cardX + i * segW;
                // Alpha peaks in the middle: i = 3 gives 0xCC, while i = 0 gives 0.
                int prismA = (int)(0xCC * (1f - Math.abs(i / 6f - 0.5f) * 2f));
                ctx.method_25294(segX, scanY - 1, segX + segW, scanY + 3,
                    hsv(hue % 1f, 0.80f, 1.00f, prismA));
            }

            // Scanned region: black overlay above scan line
            ctx.method_25294(cardX, cardY, cardX + cardW, Math.max(cardY, scanY - 8),
                0xCC000000);

            // Holographic tint below scan line
            float holoAlpha = 0.35f;
            // Tinted 2-pixel stripes every 5 pixels below the scan line. Each has a fixed alpha of
            // 0.35 × 0x60, which truncates to 33, and a hue that varies with height and time.
            for (int lineY = scanY + 4; lineY < cardY + cardH; lineY += 5) {
                float hue = ((float)(lineY - cardY) / cardH + time * 0.025f) % 1f;
                int color = hsv(hue, 0.7f, 1f, (int)(holoAlpha * 0x60));
                ctx.method_25294(cardX, lineY, cardX + cardW, lineY + 2, color);
            }

            // scanP is passed as the intensity, so the particles brighten as the scan moves down
            // the card.
            renderScanParticles(ctx, cardX, cardY, cardW, cardH, scanY, time, scanP);
        }

        // ── Holographic shimmer ───────────────────────────────────────────────
        if (tf >= SPIN_START && tf < BURST_START) {
            // spinP only sets the particle intensity. It stays at 1 after SPIN_END while this
            // section keeps drawing until BURST_START.
            float spinP = progress(tf, SPIN_START, SPIN_END - SPIN_START);

            // Full holographic rainbow wash
            for (int lineY = cardY; lineY < cardY + cardH; lineY += 4) {
                float hue = ((float)(lineY - cardY) / cardH + time * 0.040f) % 1f;
                // shimF varies between 0.4 and 1.0 by time and row, which makes the rainbow wash
                // ripple.
                float shimF = (float)(Math.sin(time * 0.3f + lineY * 0.1f) * 0.3f + 0.7f);
                int color = hsv(hue, 0.80f, 1f, (int)(shimF * 0x55));
                ctx.method_25294(cardX, lineY, cardX + cardW, lineY + 2, color);
            }

            // Prismatic border
            float pulse = (float)(Math.sin(time * 0.4f) * 0.3f + 0.7f);
            for (int seg = 0; seg < 6; seg++) {
                float hue = seg / 6f + time * 0.025f;
                int segW  = cardW / 6;
                int sx    = cardX + seg * segW;
                ctx.method_25294(sx, cardY, sx + segW, cardY + 2,
                    hsv(hue % 1f, 0.9f, 1f, (int)(pulse * 0xCC)));
                ctx.method_25294(sx, cardY + cardH - 2, sx + segW, cardY + cardH,
                    hsv(hue % 1f, 0.9f, 1f, (int)(pulse * 0xCC)));
            }

            renderHoloParticles(ctx, cardX, cardY, cardW, cardH, time, spinP);

            // Horizontal shimmer bands
            float sh1 = (time * 0.06f) % 1f;
            float sh2 = (time * 0.04f + 0.5f) % 1f;
            drawShimmer(ctx, cardX, cardY, cardW, cardH, sh1, 0x5000FFFF);
            drawShimmer(ctx, cardX, cardY, cardW, cardH, sh2, 0x40FF00FF);

            // Rainbow vertical stripes
            for (int col = 0; col < 4; col++) {
                float colHue = col / 4f + time * 0.020f;
                // Each column bobs up to ±3 pixels vertically. Its alpha is proportional to the
                // size of the offset, up to 0x18, so a column fades out as it passes its rest
                // position.
                float offset = (float)(Math.sin(time * 0.25f + col * 1.5f) * 3.0);
                int cx2 = cardX + col * (cardW / 4);
                int colA = (int)(0x18 * Math.abs(offset / 3f));
                // The hsv result is masked to RGB before colA is OR-ed in, because & binds tighter
                // than |.
                ctx.method_25294(cx2, cardY + (int)offset,
                    cx2 + cardW/4, cardY + cardH + (int)offset,
                    colA << 24 | hsv(colHue % 1f, 0.6f, 1f, 255) & 0x00FFFFFF);
            }
        }

        // ── Reveal burst ──────────────────────────────────────────────────────
        if (tf >= BURST_START) {
            // The burst spans the single tick before the reveal; the glow border rises quickly
            // with easeOutQuint and a cyan wash climbs to 0x60.
            float waveP = progress(tf, BURST_START, REVEAL_TICK - BURST_START);
            drawGlowBorder(ctx, cardX, cardY, cardW, cardH, 0xFF00FFFF, 6,
                easeOutQuint(waveP));
            ctx.method_25294(cardX, cardY, cardX + cardW, cardY + cardH,
                (int)(waveP * 0x60) << 24 | 0x00FFFF);
        }
    }

    private void renderPostReveal(class_332 ctx, int cardX, int cardY, int cardW, int cardH,
                                   float time, float tf) {
        // Decay runs over the 22 post-reveal ticks; drawing stops once it falls below 0.02.
        float postP = progress(tf, REVEAL_TICK, FINISH_TICK - REVEAL_TICK);
        float decay = 1f - easeOutCubic(postP);

        if (decay > 0.02f) {
            // Fading shimmer
            float shimPhase = progress(tf, REVEAL_TICK, 15f);
            if (shimPhase < 1f) {
                drawShimmer(ctx, cardX, cardY, cardW, cardH, shimPhase,
                    (int)(0x60 * (1f - shimPhase)) << 24 | 0x00FFFF);
            }

            // Prismatic border still pulsing
            for (int seg = 0; seg < 6; seg++) {
                float hue = seg / 6f + time * 0.020f;
                int segW  = cardW / 6;
                int sx    = cardX + seg * segW;
                // The prismatic border alpha follows the same decay, starting at 0xCC.
                int borderA = (int)(0xCC * decay);
                ctx.method_25294(sx, cardY, sx + segW, cardY + 2,
                    hsv(hue % 1f, 0.9f, 1f, borderA));
                ctx.method_25294(sx, cardY + cardH - 2, sx + segW, cardY + cardH,
                    hsv(hue % 1f, 0.9f, 1f, borderA));
            }

            renderHoloParticles(ctx, cardX, cardY, cardW, cardH, time, decay * 0.6f);
        }
    }

    private static void renderScanParticles(class_332 ctx, int x, int y, int w, int h,
                                             int scanY, float time, float intensity) {
        float GOLDEN = 0.618034f;
        int count = 12;
        for (int i = 0; i < count; i++) {
            // Hues and horizontal slots are spaced by the golden-ratio fraction so the 12 sparks
            // do not line up.
            float hue    = (i * GOLDEN + time * 0.04f) % 1f;
            float speed  = 0.030f + (i % 3) * 0.015f;
            float px     = x + (i * GOLDEN * w) % w;
            // age cycles from 0 to 1 at a speed set by i % 3. Each spark rises up to 20 pixels
            // above the scan line while fading, then restarts at the line.
            float age    = (time * speed + i * GOLDEN) % 1f;
            float py     = scanY - age * 20f;
            float fade   = (1f - age) * intensity;
            // Sparks outside the card's vertical bounds, or fully faded, are skipped.
            if (fade <= 0 || py < y || py > y + h) continue;
            int alpha    = (int)(0xCC * fade);
            ctx.method_25294((int)px, (int)py, (int)px + 2, (int)py + 2,
                hsv(hue, 0.9f, 1f, alpha));
        }
    }

    private static void renderHoloParticles(class_332 ctx, int x, int y, int w, int h,
                                             float time, float intensity) {
        int count = 16;
        for (int i = 0; i < count; i++) {
            float hue   = ((float) i / count + time * 0.025f) % 1f;
            // The 16 particles are evenly spaced and rotate together around the card centre.
            float angle = i * 2f * (float) Math.PI / count + time * 0.070f;
            float pulse = 0.70f + 0.30f * (float) Math.sin(time * 0.180f + i * 0.8f);
            // The radius pulses between 0.336 and 0.48 of the shorter card side, and the 0.55
            // factor below flattens the orbit into an ellipse.
            float dist  = Math.min(w, h) * 0.48f * pulse;
            float fade  = (float)(Math.sin(time * 0.140f + i * 1.1f) * 0.3f + 0.7f) * intensity;
            int alpha   = (int)(0xD0 * fade);
            int px = x + w / 2 + (int)(Math.cos(angle) * dist);
            int py = y + h / 2 + (int)(Math.sin(angle) * dist * 0.55f);
            ctx.method_25294(px, py, px + 2, py + 2, hsv(hue, 0.7f, 1f, alpha));
        }
    }
}
