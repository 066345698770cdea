/*
 * Times the legendary-card reveal on a fixed 100-tick schedule, with no skip. Each query turns
 * delta into a continuous time t and picks its value from the tick band t falls in. Screen dim,
 * scale, rotation and vertical offset depend only on t. renderEffects splits at REVEAL_TICK into a
 * build-up painter and an aftermath painter that share one rising-particle helper. Both painters
 * work from the card rectangle and its centre, and use a separate time value for orbiting and
 * looping motion.
 */
package com.sylefen.client.gui.pack;

import net.minecraft.class_332;

/**
 * Max-impact reveal profile for legendary cards.
 *
 * <p>The experience should feel like a once-in-a-lifetime moment:
 * <ol>
 *   <li>Screen dims heavily around the card (t=0..10)</li>
 *   <li>Golden rays begin orbiting around the card centre (t=11..28)</li>
 *   <li>Card is dramatically zoomed toward the viewer (t=28..40)</li>
 *   <li>Card dramatically falls in with spinning motion, then settles (t=41..62)</li>
 *   <li>Card lands with bounce, intense gold glow couples border + flash (t=62..73)</li>
 *   <li>Post-reveal: extended golden rain of particles (t=74..100)</li>
 * </ol>
 */
final class LegendaryRevealTimeline extends AbstractCardRevealTimeline {

    // ── Key timestamps (ticks, each ~50 ms at 20 TPS) ───────────
    private static final int DIM_END         = 10;
    private static final int RAYS_START      = 11;
    private static final int RAYS_END        = 28;
    /**
     * ZOOM_START equals RAYS_END, so the zoom begins on the tick the rays reach full spread.
     */
    private static final int ZOOM_START      = 28;
    private static final int ZOOM_END        = 40;
    private static final int FALL_START      = 41;
    private static final int FALL_END        = 55;
    /**
     * The fall ends at 55 and the settle at 62, so the card falls for 14 ticks and settles for 7.
     */
    private static final int SETTLE_END      = 62;
    private static final int GLOW_START      = 63;
    private static final int GLOW_END        = 70;
    private static final int PAUSE_END       = 73;
    private static final int REVEAL_TICK     = 74;
    private static final int FINISH_TICK     = 100;

    // ── Tunables ────────────────────────────────────────────────
    private static final float DIM_MAX       = 0.85F;
    private static final float ZOOM_MAX      = 1.25F;
    private static final int   GOLD_RGB      = 0xFFCC00;
    /**
     * OR-ing 0xFF000000 makes the gold opaque, for calls that scale alpha themselves; GOLD_RGB has
     * no alpha and gets a computed one shifted into the top byte.
     */
    private static final int   GOLD_COL      = (GOLD_RGB | 0xFF000000);

    @Override
    protected int totalRevealTick() { return REVEAL_TICK; }

    @Override
    protected int totalFinishTick() { return FINISH_TICK; }

    /**
     * The schedule always plays in full; the base class receives REVEAL_TICK and FINISH_TICK
     * through the two overrides above.
     */
    @Override
    public boolean isSkippable() { return false; }

    // ── Screen dimming ──────────────────────────────────────────

    @Override
    public float getScreenDimAlpha(float delta) {
        float t = t(delta);

        if (t < DIM_END) {
            // The dim eases up from 0 to 0.85 over the first 10 ticks.
            return DIM_MAX * easeOutCubic(progress(t, 0, DIM_END));
        }
        if (t < REVEAL_TICK) {
            // The dim holds at full strength from tick 10 through the whole build-up, until the
            // reveal.
            return DIM_MAX;
        }

        // Post-reveal: slow fade back to neutral
        float postP = progress(t, REVEAL_TICK, 18);
        // After the reveal the dim eases back toward 0 over 18 ticks counted from REVEAL_TICK.
        return DIM_MAX * (1.0F - easeOutCubic(postP));
    }

    // ── Card transforms ─────────────────────────────────────────

    @Override
    public float getCardScale(float delta) {
        float t = t(delta);

        if (t < ZOOM_START) return 1.0F;
        if (t < ZOOM_END) {
            float p = progress(t, ZOOM_START, ZOOM_END - ZOOM_START);
            // Scale eases from 1.0 to 1.25 over 12 ticks; at mid-zoom (p = 0.5) easeOutCubic gives
            // 0.875, so the scale is about 1.22.
            return lerp(1.0F, ZOOM_MAX, easeOutCubic(p));
        }
        if (t < FALL_START) return ZOOM_MAX;
        // The card stays at 1.25× through the fall and landing; it shrinks back only after the
        // reveal, over 20 ticks.
        if (t < REVEAL_TICK) return ZOOM_MAX;

        // Post-reveal: settle from 1.25× to 1.0×
        float retP = progress(t, REVEAL_TICK, 20);
        return lerp(ZOOM_MAX, 1.0F, easeOutCubic(retP));
    }

    @Override
    public float getCardRotation(float delta) {
        float t = t(delta);

        if (t < FALL_START) return 0;
        if (t < FALL_END) {
            float fallP = progress(t, FALL_START, FALL_END - FALL_START);
            // Intense 720° spin during fall for max drama
            return 720.0F * easeInCubic(fallP);
        }
        if (t < SETTLE_END) {
            float settleP = progress(t, FALL_END, SETTLE_END - FALL_END);
            // The settle starts at 720°, where the fall ended, so the spin has no jump.
            return lerp(720.0F, 0, easeOutBack(settleP));
        }
        return 0;
    }

    public float getCardYOffset(float delta) {
        float t = t(delta);

        // Before the fall the card is held 500 units above its resting place, off its final spot
        // during the dim, rays and zoom.
        if (t < FALL_START) return -500;
        if (t < FALL_END) {
            float fallP = easeInCubic(progress(t, FALL_START, FALL_END - FALL_START));
            // Covers 460 of the 500 units in the fall; the last 40 are left to the eased settle.
            return lerp(-500, -40, fallP);
        }
        if (t < SETTLE_END) {
            float settleP = easeOutBack(progress(t, FALL_END, SETTLE_END - FALL_END));
            return lerp(-40, 0, settleP);
        }
        return 0;
    }

    // ── Rendering effects ───────────────────────────────────────

    @Override
    public void renderEffects(class_332 ctx, int x, int y, int w, int h,
                              float time, float delta) {

        float t = t(delta);
        int cx = x + w / 2;
        int cy = y + h / 2;

        // One tick splits the effects: build-up before REVEAL_TICK, aftermath from then on.
        if (t < REVEAL_TICK) {
            // ── Pre-reveal: dramatic build-up ───────────────
            renderPreReveal(ctx, x, y, w, h, cx, cy, time, t);
        } else {
            // ── Post-reveal: max impact aftermath ───────────
            renderPostReveal(ctx, x, y, w, h, cx, cy, time, t);
        }
    }

    /** Pre-reveal: rays + falling sequence + landing glow. */
    private void renderPreReveal(class_332 ctx, int x, int y, int w, int h,
                                 int cx, int cy, float time, float t) {
        // Golden rays orbiting
        if (t >= RAYS_START) {
            float raysP = progress(t, RAYS_START, RAYS_END - RAYS_START);
            float raysA = easeOutCubic(raysP);
            int rayCount = 12;
            // The rays spread from a radius of 20 out to 1.2 × the card's larger side.
            float radius = lerp(20, Math.max(w, h) * 1.2F, raysA);
            for (int ri = 0; ri < rayCount; ri++) {
                // ri·π/6 spaces the 12 rays 30° apart; adding time makes the ring rotate.
                float angle = ri * (float) Math.PI / (rayCount / 2.0F) + time * 0.015F;
                // Every third ray gets weight 1.0 and the rest 0.5, so fade is raysA or 0.8·raysA.
                float fade = raysA * (0.6F + 0.4F * (ri % 3 == 0 ? 1 : 0.5F));
                // 0x90 caps ray alpha at 144.
                int alpha = (int)(fade * 0x90);
                // Odd rays reach the full radius and even rays 70% of it, giving a staggered star.
                drawRays(ctx, cx, cy, radius * (0.7F + (ri % 2) * 0.3F),
                        (alpha << 24) | GOLD_RGB, 1, angle);
            }

            // Particles start rising
            float partP = progress(t, 16, 24);
            if (partP > 0) {
                renderGoldParticlesRising(ctx, x, y, w, h, time, partP * raysA);
            }
        }

        // Falling phase
        if (t >= FALL_START && t < REVEAL_TICK) {
            if (t < FALL_END) {
                float fallP = progress(t, FALL_START, FALL_END - FALL_START);
                // Speed lines fade as the card falls
                float trailA = 0.6F * (1.0F - fallP);
                for (int li = 1; li <= 5; li++) {
                    // Each band sits 12 units further above the card; the whole set drifts up to
                    // 30 units higher as fallP reaches 1.
                    int trailY = y - li * 12 - (int)(fallP * 30);
                    // For the nearest band at fallP = 0: 0.6 × (1 − 1/6) × 0xCC ≈ 102; farther
                    // bands are fainter.
                    int trailAlpha = (int)(trailA * (1 - li / 6.0F) * 0xCC);
                    ctx.method_25294(x + 4, trailY, x + w - 4, trailY + 8, (trailAlpha << 24) | GOLD_RGB);
                }
            }

            // Landing glow — coupled with border
            if (t >= SETTLE_END) {
                // The glow grows over the 8 ticks from SETTLE_END to GLOW_END. This branch sits
                // inside the t < REVEAL_TICK check, so it draws only until tick 74.
                float glowP = progress(t, SETTLE_END, GLOW_END - SETTLE_END);
                float glowInt = easeOutQuint(glowP);
                drawGlowBorder(ctx, x, y, w, h, GOLD_COL, 6, glowInt);

                // Energy burst at the moment of landing
                if (glowP > 0.6F) {
                    // Maps glowP from 0.6–1.0 onto 0–1, so the burst appears only in the last 40%
                    // of the glow.
                    float burstP = (glowP - 0.6F) / 0.4F;
                    int burstA = (int)(burstP * 0x80);
                    ctx.method_25294(x, y, x + w, y + h, (burstA << 24) | GOLD_RGB);
                }
            }

            // Landing flash
            if (t >= GLOW_END && t < PAUSE_END) {
                // A full-strength border and a fixed translucent tint hold for the three ticks
                // between GLOW_END and PAUSE_END.
                drawGlowBorder(ctx, x, y, w, h, GOLD_COL, 8, 1.0F);
                ctx.method_25294(x, y, x + w, y + h, 0x60FFD700);
            }

            // Particle rain before reveal
            if (t >= SETTLE_END) {
                // The rain ramps over 20 ticks, but the reveal at 74 cuts it off after 12.
                float partA = progress(t, SETTLE_END, 20);
                renderGoldParticlesRising(ctx, x, y, w, h, time, partA * 0.8F);
            }
        }
    }

    /** Post-reveal: golden rain, sustained glow, particles. */
    private void renderPostReveal(class_332 ctx, int x, int y, int w, int h,
                                  int cx, int cy, float time, float t) {
        // The aftermath spans the 26 ticks from REVEAL_TICK to FINISH_TICK; decay falls as this
        // progress rises.
        float postP = progress(t, REVEAL_TICK, FINISH_TICK - REVEAL_TICK);
        float decay = 1.0F - easeOutCubic(postP);

        // Initial impact blast
        if (postP < 0.3F) {
            // The blast covers the first 30% of the aftermath, about 7.8 ticks, with alpha and
            // border falling linearly from full.
            float blastP = postP / 0.3F;
            float blastScale = 1.0F - blastP;
            int blastA = (int)(blastScale * 0xA0);
            ctx.method_25294(x - 8, y - 8, x + w + 8, y + h + 8, (blastA << 24) | GOLD_RGB);
            drawGlowBorder(ctx, x, y, w, h, GOLD_COL, 8, blastScale);
        }

        // Persistent rays
        if (postP < 0.6F && decay > 0.1F) {
            // Ray strength drops linearly to zero at postP = 0.6 and is also scaled by decay.
            float raysA = decay * (1.0F - postP / 0.6F);
            for (int ri = 0; ri < 8; ri++) {
                // Eight rays spaced 45° apart, turning a little faster than the build-up rays.
                float angle = ri * (float) Math.PI / 4.0F + time * 0.02F;
                float radius = lerp(30, 120, easeOutCubic(postP));
                int alpha = (int)(raysA * 0x80);
                drawRays(ctx, cx, cy, radius, (alpha << 24) | GOLD_RGB, 1, angle);
            }
        }

        // Sustained gold rain
        if (decay > 0.02F) {
            // Below a decay of 0.02 the rain and border stop, since they would be almost
            // invisible.
            renderGoldParticlesRising(ctx, x, y, w, h, time, decay * 0.7F);

            // Gentle persistent border glow
            drawGlowBorder(ctx, x, y, w, h, GOLD_COL, 4, decay * 0.5F);
        }
    }

    // ── Particles ───────────────────────────────────────────────

    /** Rising gold particles that travel upward from the card area. */
    private static void renderGoldParticlesRising(class_332 ctx, int x, int y, int w, int h,
                                                   float time, float intensity) {
        final float GOLDEN = 0.618034F;
        int count = 14;

        for (int pi = 0; pi < count; pi++) {
            // Golden-ratio offsets spread the particles along their cycle; mod 1 restarts each one
            // after 1/0.035 ≈ 28.6 time units.
            float phase = (pi * GOLDEN + time * 0.035F) % 1.0F;
            // Stepping by the golden angle keeps particle directions from lining up.
            float angle = pi * GOLDEN * 2 * (float) Math.PI;
            float dist = Math.min(w, h) * 0.45F * phase;
            // The lift is capped at 0.9 × min(h, 80), so no more than 72 units upward.
            float liftY = -Math.min(h, 80) * 0.9F * phase;
            float fade = (1 - phase) * intensity;
            // Alpha peaks at 255 when a particle restarts its cycle at full intensity, then fades
            // as it rises.
            int alpha = (int)(fade * 255);

            int px = x + w / 2 + (int)(Math.cos(angle) * dist * 0.9F);
            // Sideways spread is 0.9 of dist and vertical 0.4, flattening the cloud into an
            // ellipse.
            int py = y + h / 2 + (int)(Math.sin(angle) * dist * 0.4F) + (int)liftY;

            // Particles are drawn only within 5 units of the card's sides and bottom and 60 above
            // its top; the rest of the cloud is dropped.
            if (px >= x - 5 && px <= x + w + 5 && py >= y - 60 && py <= y + h + 5) {
                ctx.method_25294(px, py, px + 2, py + 2, (alpha << 24) | GOLD_RGB);
            }
        }
    }
}
