/*
 * Drives a card reveal on a tick timeline. The card is held small until tick 4, grows with an
 * overshoot ease until tick 16, trembles until tick 22, is revealed at tick 23, and its effects
 * end by tick 40. getCardScale and renderEffects both read the fractional tick from t(delta), so
 * scale and overlay stay in step. The reveal and finish ticks go to the base class through the two
 * overrides, and the reveal can be skipped.
 */
package com.sylefen.client.gui.pack;

import net.minecraft.class_332;

final class RareRevealTimeline extends AbstractCardRevealTimeline {

    private static final int GROW_START = 4;
    private static final int GROW_END = 16;
    private static final int VIB_START = 17;
    private static final int VIB_END = 22;
    private static final int REVEAL_TICK = 23;
    private static final int FINISH_TICK = 40;

    /**
     * Opaque blue for the border; the shimmer and particle colours reuse its RGB with their own
     * alpha.
     */
    private static final int GLOW_COLOR = 0xFF4A90E2;

    @Override
    protected int totalRevealTick() {
        return REVEAL_TICK;
    }

    @Override
    protected int totalFinishTick() {
        return FINISH_TICK;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public float getCardScale(float delta) {
        float tf = t(delta);
        if (tf < GROW_START) {
            return 0.3f;
        }
        if (tf < GROW_END) {
            return lerp(0.3f, 1.0f, easeOutBack(progress(tf, GROW_START, GROW_END - GROW_START)));
        }
        // Vibration starts at GROW_END, one tick before VIB_START, and sin(tf × 5) moves the scale
        // between 0.96 and 1.04.
        if (tf < VIB_END) {
            float vib = (float) (Math.sin(tf * 5.0f) * 0.04f);
            return 1.0f + vib;
        }
        return 1.0f;
    }

    @Override
    public void renderEffects(class_332 ctx, int x, int y, int w, int h,
                               float time, float delta) {
        float tf = t(delta);

        if (tf < REVEAL_TICK) {
            // Until the reveal, a dark, mostly opaque layer covers the card area.
            ctx.method_25294(x, y, x + w, y + h, 0xE0101020);

            float glowP = progress(tf, GROW_START, GROW_END - GROW_START);
            if (glowP > 0) {
                // Border strength follows grow progress, capped at 0.9.
                drawGlowBorder(ctx, x, y, w, h, GLOW_COLOR, 4, glowP * 0.9f);
                float shimPhase = (time * 0.08f) % 1.0f;
                drawShimmer(ctx, x, y, w, h, shimPhase, 0x604A90E2);
            }

            // Particles appear only in the vibration window and fade in with its progress.
            if (tf >= VIB_START) {
                float vp = progress(tf, VIB_START, VIB_END - VIB_START);
                renderRareParticles(ctx, x, y, w, h, time, vp);
            }
        } else {
            float postP = progress(tf, REVEAL_TICK, FINISH_TICK - REVEAL_TICK);
            // After the reveal the glow fades on an eased curve over the 17 ticks to FINISH_TICK,
            // and drawing stops once it falls to 0.02.
            float glowA = 1.0f - easeOutCubic(postP);
            if (glowA > 0.02f) {
                drawGlowBorder(ctx, x, y, w, h, GLOW_COLOR, 3, glowA * 0.7f);
                float shimPhase = (time * 0.08f) % 1.0f;
                // Shimmer alpha scales down from 0x60 with the glow: at glowA 0.5 it becomes 0x30,
                // and the RGB stays 0x4A90E2.
                drawShimmer(ctx, x, y, w, h, shimPhase, ((int) (0x60 * glowA)) << 24 | 0x4A90E2);
            }
        }
    }

    private static void renderRareParticles(class_332 ctx, int x, int y, int w, int h,
                                             float time, float intensity) {
        float GOLDEN = 0.618033988749895f;
        int count = 10;
        int baseRgb = 0x4A90E2;

        for (int i = 0; i < count; i++) {
            float angle = i * GOLDEN * 2.0f * (float) Math.PI + time * 0.08f;
            // Distance spans 0.3 to 1.0 of half the smaller side: for w=60, h=80 and i=1 it is 30
            // × (0.3 + 0.7 × 0.618) ≈ 22.
            float dist = Math.min(w, h) * 0.5f * (0.3f + 0.7f * ((i * GOLDEN) % 1.0f));

            float fade = (float) (0.7f + 0.3f * Math.sin(time * 0.15f + i * 0.7f)) * intensity;
            int alpha = (int) (0xCC * fade);

            int px = x + w / 2 + (int) (Math.cos(angle) * dist);
            int py = y + h / 2 + (int) (Math.sin(angle) * dist * 0.55f);

            ctx.method_25294(px, py, px + 2, py + 2,
                    (alpha << 24) | baseRgb);
        }
    }
}
