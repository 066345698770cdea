/*
 * Drives the non-skippable reveal of a UNIQUE card across ticks 0 to 130. Every getter and
 * renderer reads the same time value from t(delta), so the card transform and the drawn effects
 * stay in step. The screen dims and the card waits off-screen above. Gold blinks, sparks and smoke
 * build from tick 15, then the card falls while spinning, lands with an overshoot and zooms up. A
 * brief white flash follows, and the reveal comes at tick 74. renderEffects splits at REVEAL_TICK:
 * before it, renderPreReveal draws the build-up; after it, renderPostReveal draws bursts,
 * confetti, rings and shimmer that fade over the remaining 56 ticks.
 */
package com.sylefen.client.gui.pack;

import net.minecraft.class_332;

/**
 * UNIQUE card reveal: screen goes dark, card slams from the top with a golden impact.
 */
final class UniqueRevealTimeline extends AbstractCardRevealTimeline {

    /**
     * Phase boundaries in ticks, in rising order. Each getter compares the tick against them from
     * the earliest phase to the latest, so the first matching branch decides the phase.
     */
    private static final int DIM_END = 8;
    private static final int SILENCE_END = 15;
    private static final int BUILD_END = 40;
    private static final int FALL_START = 41;
    private static final int FALL_END = 60;
    private static final int SETTLE_END = 70;
    private static final int PAUSE_START = 71;
    private static final int PAUSE_END = 73;
    private static final int REVEAL_TICK = 74;
    private static final int FINISH_TICK = 130;

    /**
     * DIM_MAX is the darkest screen alpha the dim reaches. ZOOM_MAX is the card scale held from
     * the landing until the reveal.
     */
    private static final float DIM_MAX = 0.95f;
    private static final float ZOOM_MAX = 1.35f;

    private static final int GOLD_RGB = 0xFFD700;
    /**
     * GOLD_RGB with a fully opaque alpha byte, for drawGlowBorder calls that need a complete ARGB
     * colour.
     */
    private static final int GOLD_COL = (0xFF << 24) | GOLD_RGB;
    private static final int UNIQ_RGB = 0xFF4A6F;

    @Override protected int totalRevealTick() { return REVEAL_TICK; }
    @Override protected int totalFinishTick() { return FINISH_TICK; }
    /**
     * The sequence always plays to the end, because it cannot be skipped.
     */
    @Override public boolean isSkippable() { return false; }

    // ── Card transform ──

    @Override
    public float getScreenDimAlpha(float delta) {
        float tf = t(delta);
        // Over ticks 0 to 8 the dim eases up to DIM_MAX, then stays there until the reveal.
        if (tf < DIM_END) {
            return DIM_MAX * easeOutCubic(progress(tf, 0, DIM_END));
        }
        if (tf < REVEAL_TICK) return DIM_MAX;
        // Post-reveal: dim fades to 0 quickly
        float clearP = progress(tf, REVEAL_TICK, 30);
        return DIM_MAX * (1.0f - easeOutCubic(clearP));
    }

    @Override
    public float getCardScale(float delta) {
        float tf = t(delta);
        // Normal scale during silence, build and fall
        if (tf < FALL_START) return 1.0f;
        if (tf < FALL_END) return 1.0f;
        // Slam landing at center
        if (tf < SETTLE_END) {
            // Settle span is SETTLE_END - FALL_END = 10 ticks, and easeOutBack on it sets the zoom
            // from 1.0 towards ZOOM_MAX.
            float settleP = progress(tf, FALL_END, SETTLE_END - FALL_END);
            return lerp(1.0f, ZOOM_MAX, easeOutBack(settleP));
        }
        // Pause + reveal flash: hold the zoom
        if (tf < REVEAL_TICK) return ZOOM_MAX;
        // Post-reveal: settle into gallery position
        float retP = progress(tf, REVEAL_TICK, 35);
        return lerp(ZOOM_MAX, 1.0f, easeOutCubic(retP));
    }

    @Override
    public float getCardRotation(float delta) {
        float tf = t(delta);
        // No rotation before the fall
        if (tf < FALL_START) return 0;
        if (tf < FALL_END) {
            float fallP = progress(tf, FALL_START, FALL_END - FALL_START);
            // Four full turns over the 19-tick fall. easeInCubic makes the spin start slowly and
            // finish fast.
            return 360f * 4 * easeInCubic(fallP); // 4 full rotations
        }
        if (tf < SETTLE_END) {
            float settleP = progress(tf, FALL_END, SETTLE_END - FALL_END);
            return lerp(0, 0, easeOutBack(settleP));
        }
        return 0;
    }

    public float getCardYOffset(float delta) {
        float tf = t(delta);
        // Card falls from top
        if (tf < FALL_START) return -600; // Off-screen
        if (tf < FALL_END) {
            float fallP = progress(tf, FALL_START, FALL_END - FALL_START);
            return lerp(-600, 20, easeInCubic(fallP));
        }
        // Impact overshoot then settle
        if (tf < SETTLE_END) {
            float settleP = progress(tf, FALL_END, SETTLE_END - FALL_END);
            return lerp(20, 0, easeOutBack(settleP));
        }
        return 0;
    }

    @Override
    public float getFlashAlpha(float delta) {
        float p = getRevealProgress(delta);
        // The flash shows only in the first half of reveal progress and falls off linearly. For
        // example, p = 0.25 gives (1 - 0.5) * 1.5 = 0.75.
        if (p <= 0 || p >= 0.5f) return 0;
        return (1.0f - p / 0.5f) * 1.5f;
    }

    // ── Effects ──

    @Override
    public void renderEffects(class_332 ctx, int x, int y, int w, int h, float time, float delta) {
        float tf = t(delta);
        // The card centre is used only by the post-reveal shockwave rings and light streaks.
        int cx = x + w / 2;
        int cy = y + h / 2;

        // ── Pre-reveal effects ──
        if (tf < REVEAL_TICK) {
            renderPreReveal(ctx, x, y, w, h, cx, cy, time, tf);
        } else {
            renderPostReveal(ctx, x, y, w, h, cx, cy, time, tf);
        }
    }

    private void renderPreReveal(class_332 ctx, int x, int y, int w, int h, int cx, int cy, float time, float tf) {
        // Silence + Build phase effects
        if (tf >= SILENCE_END && tf < FALL_START) {
            float buildP = progress(tf, SILENCE_END, BUILD_END - SILENCE_END);

            // Golden side glow
            float blinkRate = (float)(Math.sin(time * 1.2f) * 0.5 + 0.5);
            if (blinkRate > 0.6f) {
                // Maps blinkRate 0.6..1 onto alpha 0..96, scaled by buildP. For example, blinkRate
                // 0.8 with buildP 1 gives 0.5 * 96 = 48.
                int blinkA = (int)((blinkRate - 0.6f) / 0.4f * 96 * buildP);
                ctx.method_25294(x, 0, x + 4, Integer.MAX_VALUE, (blinkA << 24) | GOLD_RGB);
                ctx.method_25294(x + w - 4, 0, x + w, Integer.MAX_VALUE, (blinkA << 24) | GOLD_RGB);
            }

            // Golden sparks rising
            renderSparks(ctx, x, y, w, h, time, buildP);

            // Smoke rising from the bottom
            renderSmoke(ctx, x, y, w, h, time, buildP);

            // Shaking golden line below the card as the impact approaches
            float quakeA = buildP * 0.4f;
            // The line below the card shakes by up to ±3 px, and the shake grows with buildP.
            int quakeOff = (int)(Math.sin(time * 3) * 3 * buildP);
            ctx.method_25294(x - 10, y + h + quakeOff, x + w + 10, y + h + 2 + quakeOff,
                (int)(quakeA * 170) << 24 | GOLD_RGB);
        }

        // Card falling — motion blur trail
        if (tf >= FALL_START && tf < FALL_END) {
            float fallP = progress(tf, FALL_START, FALL_END - FALL_START);

            // Motion blur ghost trail (10 afterimages)
            for (int t = 1; t <= 10; t++) {
                float trailFade = (1.0f - t / 11.0f) * (1.0f - fallP * 0.3f);
                int trailAlpha = (int)(trailFade * 208);
                // The ghosts are stacked 20 px apart above the card, each 16 px tall. Each has a
                // white core at half the gold alpha.
                int trailY = y - t * 20;
                ctx.method_25294(x + 6, trailY, x + w - 6, trailY + 16, (trailAlpha << 24) | GOLD_RGB);
                ctx.method_25294(x + 8, trailY + 2, x + w - 8, trailY + 14, ((trailAlpha / 2) << 24) | 0xFFFFFF);
            }

            // Particles spreading around the card
            renderFallParticles(ctx, x, y, w, h, time, fallP);
        }

        // Impact landing
        if (tf >= SETTLE_END && tf < REVEAL_TICK) {
            // Gold glow and rainbow border ease in over the ticks from SETTLE_END to the reveal.
            // They overlap the pause flash, which is drawn after them.
            float glowP = progress(tf, SETTLE_END, REVEAL_TICK - SETTLE_END);
            drawGlowBorder(ctx, x, y, w, h, GOLD_COL, 10, easeOutQuint(glowP));

            // Rainbow border segments
            for (int seg = 0; seg < 8; seg++) {
                // Eight hue segments shift slowly with time. Because segW uses integer division,
                // up to 7 px at the right end get no segment.
                float hue = (seg / 8f + time * 0.02f) % 1.0f;
                int segW = w / 8;
                int sx = x + seg * segW;
                int borderA = (int)(easeOutQuint(glowP) * 255);
                ctx.method_25294(sx, y, sx + segW, y + 2, hsv(hue, 1f, 1f, borderA));
                ctx.method_25294(sx, y + h - 2, sx + segW, y + h, hsv(hue, 1f, 1f, borderA));
            }
        }

        // Pause + White flash
        if (tf >= PAUSE_START && tf < PAUSE_END) {
            // Alpha byte 0x20 gives only a faint white wash during the pause ticks.
            ctx.method_25294(x, y, x + w, y + h, 0x20FFFFFF);
            drawGlowBorder(ctx, x, y, w, h, 0xFFFFFFFF, 8, 0.8f);
        }
    }

    private void renderPostReveal(class_332 ctx, int x, int y, int w, int h, int cx, int cy, float time, float tf) {
        // postP runs from 0 to 1 over the 56 ticks after the reveal. decay eases from 1 to 0 over
        // the same span and scales the longer-lasting effects.
        float postP = progress(tf, REVEAL_TICK, FINISH_TICK - REVEAL_TICK);
        float decay = 1.0f - easeOutCubic(postP);

        // ── Card reveal flash ──
        if (postP < 0.15f) {
            float blastP = postP / 0.15f;
            int blastA = (int)((1.0f - blastP) * 224);
            ctx.method_25294(x - 20, y - 20, x + w + 20, y + h + 20, (blastA << 24) | 0xFFFFFF);
        }

        // ── Firework bursts ──
        if (postP < 0.55f && postP > 0.05f) {
            // Fireworks start after the first 5% of postP and weaken linearly to zero at 0.55.
            float fireworksI = 1.0f - postP / 0.55f;
            renderFireworks(ctx, x, y, w, h, time, fireworksI);
        }

        // ── Confetti shower ──
        if (decay > 0.01f) {
            renderConfetti(ctx, x, y, w, h, time, decay);
        }

        // ── Shockwave rings ──
        if (postP < 0.4f) {
            float waveP = postP / 0.4f;
            for (int wave = 0; wave < 3; wave++) {
                float wOffset = wave * 0.12f;
                // Each of the three rings starts 0.12 later and is rescaled to finish by waveP 1.
                // For example, ring 2 at waveP 0.62 gets (0.62 - 0.24) / 0.76 = 0.5.
                float wProgress = clamp01((waveP - wOffset) / (1.0f - wOffset));
                if (wProgress <= 0) continue;
                // Radius grows to 1.5 times the card's larger side. The ring is drawn only as two
                // horizontal lines at ±wr/2 around the centre.
                float wRadius = lerp(0, Math.max(w, h) * 1.5f, easeOutCubic(wProgress));
                float wAlpha = (1.0f - wProgress) * 0.7f;
                int wA = (int)(wAlpha * 204);
                int wr = (int)wRadius;
                ctx.method_25294(cx - wr, cy - wr / 2, cx + wr, cy - wr / 2 + 2, (wA << 24) | GOLD_RGB);
                ctx.method_25294(cx - wr, cy + wr / 2 - 2, cx + wr, cy + wr / 2, (wA << 24) | GOLD_RGB);
            }
        }

        // ── Horizontal light streaks ──
        if (postP < 0.3f) {
            float flareP = 1.0f - postP / 0.3f;
            int flareA = (int)(flareP * 96);
            ctx.method_25294(x - 30, cy - 1, x + w + 30, cy + 1, (flareA << 24) | 0xFFFFFF);
            int coreA = (int)(flareP * 192);
            ctx.method_25294(cx - 4, cy - 4, cx + 4, cy + 4, (coreA << 24) | 0xFFFFFF);
        }

        // ── Shimmer sweeps ──
        if (postP < 0.6f) {
            float shimInt = 1.0f - postP / 0.6f;
            for (int sh = 0; sh < 3; sh++) {
                // Each sweep moves at its own speed and starts a third of a cycle apart, so the
                // three sweeps never line up.
                float shPhase = (time * (0.12f + sh * 0.04f) + sh * 0.33f) % 1.0f;
                // The three sweeps use gold, white and UNIQ_RGB in turn, at up to half alpha.
                int shColor = (int)(shimInt * 128) << 24 | (sh == 0 ? GOLD_RGB : sh == 1 ? 0xFFFFFF : UNIQ_RGB);
                drawShimmer(ctx, x, y, w, h, shPhase, shColor);
            }
        }

        // ── Fading border glow ──
        if (decay > 0.02f) {
            // The rainbow border and faint gold glow stay on until decay nearly reaches zero.
            for (int seg = 0; seg < 8; seg++) {
                float hue = (seg / 8f + time * 0.025f) % 1.0f;
                int segW = w / 8;
                int sx = x + seg * segW;
                int borderA = (int)(255 * decay * 0.6f);
                ctx.method_25294(sx, y, sx + segW, y + 2, hsv(hue, 1f, 1f, borderA));
                ctx.method_25294(sx, y + h - 2, sx + segW, y + h, hsv(hue, 1f, 1f, borderA));
            }
            drawGlowBorder(ctx, x, y, w, h, GOLD_COL, 5, decay * 0.4f);
        }
    }

    // ── Particle helpers ──

    private static void renderSparks(class_332 ctx, int x, int y, int w, int h, float time, float intensity) {
        float GOLDEN = 0.618034f;
        int count = 20;
        for (int i = 0; i < count; i++) {
            // Multiples of the golden ratio give each spark its own phase and column, which
            // spreads them unevenly across the card width.
            float phase = (i * GOLDEN + time * 0.055f) % 1.0f;
            float startX = x + (i * GOLDEN * w) % w;
            float py = y + h - phase * (h + 40);
            float fade = (1.0f - phase) * intensity;
            int alpha = (int)(fade * 255);
            float hue = (i * GOLDEN + time * 0.02f) % 1.0f;
            // Sparks rise from the card bottom up to 40 px above it, but only those between the
            // bottom edge and 10 px above the top are drawn.
            if (py < y - 10 || py > y + h) continue;
            ctx.method_25294((int)startX, (int)py, (int)startX + 1, (int)py + 3, hsv(hue, 0.7f, 1f, alpha));
        }
    }

    private static void renderSmoke(class_332 ctx, int x, int y, int w, int h, float time, float intensity) {
        float GOLDEN = 0.618034f;
        int count = 8;
        for (int i = 0; i < count; i++) {
            float phase = (i * GOLDEN + time * 0.018f) % 1.0f;
            // Smoke columns are spread over w - 10 px. Each puff sways sideways by ±8 px as it
            // rises 60% of the card height.
            float startX = x + (i * GOLDEN * (w - 10)) % (w - 10);
            float py = y + h - phase * (h * 0.6f);
            float pxOff = (float)(Math.sin(phase * 6 + i) * 8);
            float fade = (1.0f - phase) * intensity * 0.3f;
            int alpha = (int)(fade * 170);
            // Puffs grow from 6 to 18 px and fade as they rise.
            int size = 6 + (int)(phase * 12);
            if (py < y || py > y + h) continue;
            ctx.method_25294((int)(startX + pxOff), (int)py, (int)(startX + pxOff) + size, (int)py + size, (alpha << 24) | 0x808080);
        }
    }

    private static void renderFallParticles(class_332 ctx, int x, int y, int w, int h, float time, float intensity) {
        float GOLDEN = 0.618034f;
        int count = 25;
        for (int i = 0; i < count; i++) {
            float hue = (i * GOLDEN + time * 0.04f) % 1.0f;
            // Particles fly outward at angles spread by the golden ratio and rotating with time.
            // Speed cycles through five values by index.
            float angle = (i * GOLDEN * 2.0f * (float)Math.PI + time * 0.15f);
            float speed = 0.04f + (i % 5) * 0.012f;
            float phase = (i * GOLDEN + time * speed) % 1.0f;
            float dist = phase * Math.min(w, h) * 0.7f;
            float fade = (1.0f - phase) * intensity;
            int alpha = (int)(fade * 255);
            int px = x + w / 2 + (int)(Math.cos(angle) * dist);
            // Vertical distance is halved, so particles move out along a flattened ellipse.
            int py = y + h / 2 + (int)(Math.sin(angle) * dist * 0.5);
            // Particles too far outside the card area are skipped. The allowance is larger above
            // the card, at 40 px.
            if (px < x - 20 || px > x + w + 20 || py < y - 40 || py > y + h + 10) continue;
            int size = (i % 4 == 0) ? 3 : 2;
            ctx.method_25294(px, py, px + size, py + size, hsv(hue, 0.9f, 1f, alpha));
        }
    }

    private static void renderFireworks(class_332 ctx, int x, int y, int w, int h, float time, float intensity) {
        float[][] centers = {
            {x + w * 0.25f, y + h * 0.30f},
            {x + w * 0.75f, y + h * 0.25f},
            {x + w * 0.50f, y + h * 0.15f},
            {x + w * 0.30f, y + h * 0.60f},
        };
        // The four bursts are staggered a quarter cycle apart, so one is always at a different
        // stage from the others.
        float[] offsets = {0.0f, 0.25f, 0.50f, 0.75f};
        float GOLDEN = 0.618034f;
        for (int fw = 0; fw < centers.length; fw++) {
            float fwPhase = (time * 0.06f + offsets[fw]) % 1.0f;
            float burst = easeOutCubic(fwPhase);
            float fwAlpha = (1.0f - fwPhase) * intensity;
            int fwA = (int)(fwAlpha * 255);
            // Bursts near the end of their cycle, or with zero intensity, draw nothing.
            if (fwA <= 0) continue;
            float fwX = centers[fw][0], fwY = centers[fw][1];
            float radius = burst * 40;
            for (int r = 0; r < 16; r++) {
                float hue = (r / 16f + fw * GOLDEN + time * 0.02f) % 1.0f;
                float angle = (r * (float) Math.PI / 8f);
                int x2 = (int)(fwX + Math.cos(angle) * radius);
                int y2 = (int)(fwY + Math.sin(angle) * radius);
                ctx.method_25294(x2, y2, x2 + 2, y2 + 2, hsv(hue, 1f, 1f, fwA));
                // In the second half of a burst, each ray tip also gets a small pale cross at half
                // alpha.
                if (burst > 0.5f) {
                    ctx.method_25294(x2 - 1, y2, x2 + 2, y2 + 1, hsv(hue, 0.5f, 1f, fwA / 2));
                    ctx.method_25294(x2, y2 - 1, x2 + 1, y2 + 2, hsv(hue, 0.5f, 1f, fwA / 2));
                }
            }
        }
    }

    private static void renderConfetti(class_332 ctx, int x, int y, int w, int h, float time, float intensity) {
        float GOLDEN = 0.618034f;
        int count = 30;
        for (int i = 0; i < count; i++) {
            float hue = (i * GOLDEN + time * 0.015f) % 1.0f;
            float startX = x - 20 + (i * GOLDEN * (w + 40)) % (w + 40);
            float speed = 0.012f + (i % 5) * 0.005f;
            // The drop cycle runs over 1.4 of a unit, but only the part inside the bounds below is
            // drawn. This leaves gaps before each piece falls again.
            float dropY = y - 30 + ((i * GOLDEN + time * speed) % 1.4f) * (h + 60);
            float swingX = (float)(Math.sin(time * 0.3f + i * 1.7f) * 6);
            float fade = intensity * 0.8f;
            int alpha = (int)(fade * 255);
            int confW = 3 + (i % 3);
            int confH = 2;
            // Confetti is drawn from 30 px above the card to 10 px below it.
            if (dropY < y - 30 || dropY > y + h + 10) continue;
            ctx.method_25294((int)(startX + swingX), (int)dropY, (int)(startX + swingX) + confW, (int)dropY + confH,
                hsv(hue, 0.9f, 1f, alpha));
        }
    }
}
