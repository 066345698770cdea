/*
 * Drives a card reveal in which the card spins a full turn during the first 14 ticks, is revealed
 * at tick 15, and its lingering effects end by tick 35. getCardRotation and renderEffects both
 * take their state from the fractional tick t(delta). Before the reveal they draw a dark overlay,
 * a green border that fades in, and particles that grow. After the reveal the border and particles
 * fade out together.
 */
package com.sylefen.client.gui.pack;

import net.minecraft.class_332;

final class UncommonRevealTimeline extends AbstractCardRevealTimeline {

    private static final int SPIN_END = 14;
    private static final int REVEAL_TICK = 15;
    private static final int FINISH_TICK = 35;

    private static final int GLOW_COLOR = 0xFF55C75A;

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
    public float getCardRotation(float delta) {
        // From the reveal tick the rotation is 0, which looks the same as a full 360 turn.
        if (tickCount >= REVEAL_TICK) {
            return 0f;
        }
        float p = progress(t(delta), 0, SPIN_END);
        return 360.0f * easeOutCubic(p);
    }

    @Override
    public void renderEffects(class_332 ctx, int x, int y, int w, int h,
                               float time, float delta) {
        float tf = t(delta);

        if (tf < REVEAL_TICK) {
            ctx.method_25294(x, y, x + w, y + h, 0xE0101010);

            // The border fades in over a five-tick window that starts at tick 10, just before the
            // spin ends.
            float borderAlpha = progress(tf, SPIN_END - 4, 5);
            if (borderAlpha > 0) {
                drawGlowBorder(ctx, x, y, w, h, GLOW_COLOR, 3, borderAlpha);
            }

            float spinP = progress(tf, 2, SPIN_END - 2);
            // Particles stay hidden until spin progress, counted from tick 2, passes 0.2, then
            // grow toward 0.7 intensity.
            if (spinP > 0.2f) {
                renderUncommonParticles(ctx, x, y, w, h, time, spinP * 0.7f);
            }
        } else {
            float postP = progress(tf, REVEAL_TICK, FINISH_TICK - REVEAL_TICK);
            float glowA = 1.0f - easeOutCubic(postP);
            if (glowA > 0.02f) {
                drawGlowBorder(ctx, x, y, w, h, GLOW_COLOR, 3, glowA * 0.8f);
                // Particles follow the glow at half its strength, and neither is drawn once glowA
                // falls to 0.02.
                renderUncommonParticles(ctx, x, y, w, h, time, glowA * 0.5f);
            }
        }
    }

    private static void renderUncommonParticles(class_332 ctx, int x, int y, int w, int h,
                                                 float time, float intensity) {
        float GOLDEN = 0.618033988749895f;
        int count = 8;

        for (int i = 0; i < count; i++) {
            float angle = i * GOLDEN * 2.0f * (float) Math.PI + time * 0.12f;
            // Distance spans half to full of 0.45 × the smaller side: for a 60-wide card, i=1
            // lands at 27 × 0.809 ≈ 22.
            float dist = Math.min(w, h) * 0.45f * (0.5f + 0.5f * ((i * GOLDEN) % 1.0f));

            float fade = (float) (0.65f + 0.35f * Math.sin(time * 0.2f + i)) * intensity;
            int alpha = (int) (0xCC * fade);

            int cx = x + w / 2 + (int) (Math.cos(angle) * dist);
            int cy = y + h / 2 + (int) (Math.sin(angle) * dist * 0.6f);

            // Takes the border's RGB with the particle's own alpha, which reaches 0xCC at full
            // intensity.
            ctx.method_25294(cx, cy, cx + 2, cy + 2,
                    (alpha << 24) | (GLOW_COLOR & 0x00FFFFFF));
        }
    }
}
