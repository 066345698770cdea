package com.sylefen.client.gui.pack;

import net.minecraft.class_332;

/**
 * Base implementation for all {@link CardRevealTimeline}s.
 *
 * <p>Subclasses only need to:
 * <ul>
 *   <li>Override {@link #totalRevealTick()} and {@link #totalFinishTick()}
 *       to define the key beat timings.</li>
 *   <li>Override {@link #isSkippable()}.</li>
 *   <li>Override {@link #renderEffects} to add rarity-specific particle effects.</li>
 *   <li>Optionally override any of the float-animation methods.</li>
 * </ul>
 *
 * <p>Helper methods are provided for common animation patterns used across timelines.
 */
public abstract class AbstractCardRevealTimeline implements CardRevealTimeline {

    /**
     * Counts ticks since creation. Only tick() and skipIfAllowed() change it, and every beat test
     * compares against it, so a new timeline starts at 0.
     */
    protected int tickCount = 0;

    // ── CardRevealTimeline core implementation ─────────────────────────────────

    @Override
    public final void tick() {
        // There is no upper bound: the count keeps rising past the finish tick, and progress()
        // clamps every window at 1 once it has passed.
        tickCount++;
    }

    @Override
    public final void skipIfAllowed() {
        if (isSkippable()) {
            // Setting it one past the finish tick makes isFinished() true, and isRevealed() too
            // when the reveal tick is at or before the finish tick. Every progress() window ending
            // by then reads as complete on the next frame.
            tickCount = totalFinishTick() + 1;
        }
    }

    /**
     * Returns the current tick count as a smooth float, incorporating partial-tick {@code delta}
     * for sub-frame interpolation.
     *
     * @param delta partial-tick fraction [0..1] supplied by the render callback
     */
    protected final float t(float delta) {
        // Example: tickCount 12 with delta 0.25 gives 12.25, so animations also move between
        // ticks.
        return tickCount + delta;
    }

    @Override
    public final boolean isRevealed() {
        return tickCount >= totalRevealTick();
    }

    @Override
    public final boolean isFinished() {
        return tickCount >= totalFinishTick();
    }

    /** The tick at which the card reveal occurs. */
    protected abstract int totalRevealTick();

    /** The tick at which the entire timeline is finished. */
    protected abstract int totalFinishTick();

    @Override
    public float getRevealProgress(float delta) {
        // Common default: 7-tick tilt-to-vertical transition at reveal
        float start = totalRevealTick();
        float dur   = 7f;
        // With reveal tick 29 this is 0 up to tick 29 and 1 from tick 36 on.
        return easeOutCubic(progress(t(delta), start, dur));
    }

    @Override
    public float getFlashAlpha(float delta) {
        float p = getRevealProgress(delta);
        // The eased progress reaches 0.4 after about 1.1 of the 7 ticks, so the flash lasts
        // roughly one tick. For example, p = 0.2 gives alpha 0.5. Nothing shows before the reveal.
        if (p <= 0f || p >= 0.4f) return 0f;
        return 1f - (p / 0.4f);
    }

    @Override
    public float getCardScale(float delta) { return 1f; }

    @Override
    public float getCardRotation(float delta) { return 0f; }

    @Override
    public float getScreenDimAlpha(float delta) { return 0f; }

    // ── Animation helpers (available to subclasses) ────────────────────────────

    /** Cubic ease-out: decelerates toward 1.0. */
    protected static float easeOutCubic(float t) {
        float u = 1f - t;
        return 1f - u * u * u;
    }

    /** Cubic ease-in: accelerates from 0.0. */
    protected static float easeInCubic(float t) {
        return t * t * t;
    }

    /** Quintic ease-out: dramatic fast-slow. */
    protected static float easeOutQuint(float t) {
        float u = 1f - t;
        return 1f - u * u * u * u * u;
    }

    /** Quintic ease-in: slow-fast climb. */
    protected static float easeInQuint(float t) {
        return t * t * t * t * t;
    }

    /** Overshoot ease-out: settles with a small over-shoot. */
    protected static float easeOutBack(float t) {
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        float u  = t - 1f;
        // At t = 0, u = -1 and the result is 1 - c3 + c1 = 0. At t = 1 it is exactly 1, and it
        // rises above 1 in between.
        return 1f + c3 * u * u * u + c1 * u * u;
    }

    /** Elastic ease-out: springy wobble at the end. */
    protected static float easeOutElastic(float t) {
        // Pinning the ends means inputs at or beyond 0 and 1 return exactly 0 or 1, not the
        // formula's value.
        if (t <= 0f) return 0f;
        if (t >= 1f) return 1f;
        float c4 = (float)(2.0 * Math.PI / 3.0);
        return (float)(Math.pow(2.0, -10f * t) * Math.sin((t * 10f - 0.75) * c4) + 1.0);
    }

    /** Linear interpolation. */
    protected static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** Clamp [0..1]. */
    protected static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    /**
     * Returns how far through the [{@code start}, {@code start + duration}] window t is.
     * 0 before start, clamps to 1 after end, linear in between.
     */
    protected static float progress(float t, float start, float duration) {
        // A zero or negative duration counts as already complete, which also avoids a division by
        // zero.
        if (duration <= 0f) return 1f;
        // Example: t 31, start 29, duration 8 gives 0.25. A t before start goes negative and
        // clamps to 0.
        return clamp01((t - start) / duration);
    }

    /** Fill a rectangle with a color whose alpha is multiplied by {@code alpha}. */
    protected static void fillAlpha(class_332 ctx, int x, int y, int x2, int y2,
                                     int argbBase, float alpha) {
        // Keep alpha in 0–1 so the scaled value still fits the 8-bit alpha byte. The base colour's
        // own alpha is scaled proportionally.
        int a = (int)(((argbBase >>> 24) & 0xFF) * alpha);
        ctx.method_25294(x, y, x2, y2, (a << 24) | (argbBase & 0x00FFFFFF));
    }

    /**
     * Draw a glowing border around a rectangle.
     *
     * @param ctx      draw context
     * @param x,y      top-left
     * @param w,h      dimensions
     * @param color    ARGB color (alpha from color's high byte is scaled by {@code alpha})
     * @param layers   number of concentric glow layers (each 1 px wider)
     * @param alpha    0–1 overall opacity
     */
    protected static void drawGlowBorder(class_332 ctx, int x, int y, int w, int h,
                                          int color, int layers, float alpha) {
        int baseA = (int)(((color >>> 24) & 0xFF) * alpha);
        int rgb   = color & 0x00FFFFFF;
        // Layer i is a ring i px thick, so the rings overlap. A pixel d px out is covered by
        // layers d through layers, which makes the glow strongest next to the edge.
        for (int i = 1; i <= layers; i++) {
            // With base alpha 255 the layers get 127, 85, 63 and so on. A layers value of 0 draws
            // nothing.
            int a = Math.max(0, baseA / (i + 1));
            int c = (a << 24) | rgb;
            // top
            ctx.method_25294(x - i, y - i, x + w + i, y, c);
            // bottom
            ctx.method_25294(x - i, y + h, x + w + i, y + h + i, c);
            // left
            ctx.method_25294(x - i, y, x, y + h, c);
            // right
            ctx.method_25294(x + w, y, x + w + i, y + h, c);
        }
    }

    /**
     * Draw a horizontal shimmer line that sweeps down the card.
     *
     * @param ctx       draw context
     * @param x,y,w,h   card bounds
     * @param phase     0–1 progress of the sweep
     * @param color     ARGB color
     */
    protected static void drawShimmer(class_332 ctx, int x, int y, int w, int h,
                                       float phase, int color) {
        int sy = y + (int)(phase * h);
        // Nothing is drawn once phase reaches 1 (sy = y + h) or for a negative phase, so the sweep
        // ends quietly at the bottom edge.
        if (sy >= y && sy < y + h) {
            ctx.method_25294(x, sy,     x + w, sy + 2, color);
            ctx.method_25294(x, sy + 2, x + w, sy + 4, color & 0x40FFFFFF);
        }
    }

    /**
     * Render radial light rays (godlight) emanating from a point.
     *
     * @param ctx         draw context
     * @param cx,cy       center
     * @param radius      ray length
     * @param color       base ARGB
     * @param rayCount    number of rays
     * @param angleOffset initial angle in radians
     */
    protected static void drawRays(class_332 ctx, int cx, int cy, float radius,
                                    int color, int rayCount, float angleOffset) {
        // A rayCount of 0 skips the loop, so the division below never sees zero.
        for (int i = 0; i < rayCount; i++) {
            float angle = (float)(i * Math.PI * 2.0 / rayCount) + angleOffset;
            // Rays start 8 px out from the centre, which leaves the middle empty.
            int x1 = cx + (int)(Math.cos(angle) * 8);
            int y1 = cy + (int)(Math.sin(angle) * 8);
            int x2 = cx + (int)(Math.cos(angle) * radius);
            int y2 = cy + (int)(Math.sin(angle) * radius);
            // Draw the ray as a series of points
            int steps = Math.max(4, (int) radius / 4);
            for (int s = 0; s < steps; s++) {
                float tStep = (float) s / steps;
                int rx = (int) lerp(x1, x2, tStep);
                int ry = (int) lerp(y1, y2, tStep);
                ctx.method_25294(rx, ry, rx + 2, ry + 2, color);
            }
        }
    }

    /**
     * Convert a normalized HSV value to ARGB.
     *
     * @param h  0–1 hue
     * @param s  0–1 saturation
     * @param v  0–1 value/brightness
     * @param a  0–255 alpha
     */
    protected static int hsv(float h, float s, float v, int a) {
        return RarityEffectRenderer.hsvToArgb(h, s, v, a);
    }

    /**
     * Apply a pulsing alpha to a color, oscillating sinusoidally with {@code time * frequency}.
     *
     * @param color     ARGB base
     * @param time      animation time
     * @param frequency pulse frequency multiplier
     * @param minA      minimum alpha (0–1)
     * @param maxA      maximum alpha (0–1)
     */
    protected static int pulseAlpha(int color, float time, float frequency,
                                     float minA, float maxA) {
        // Maps the sine from -1..1 into 0..1, so alpha swings between minA and maxA.
        float pulse = (float)(Math.sin(time * frequency) * 0.5 + 0.5);
        int   a     = (int)(lerp(minA, maxA, pulse) * 255);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
