/*
 * Draws rarity-specific particle clouds as small coloured cells around a centre point, each frame
 * computed only from rarity, a time value and an intensity, with no stored state. renderParticles
 * is the entry point: it returns early when particles are disabled in EffectsConfig or intensity
 * is not positive, then dispatches to one pattern per rarity. The UNIQUE case layers a smaller,
 * dimmer, time-shifted gold cloud over its own pattern. Positions are spread by multiples of
 * GOLDEN_RATIO so that neighbouring indices land far apart, and vertical offsets are squashed to
 * give elliptical orbits.
 */
package com.sylefen.client.gui.pack;

import com.sylefen.card.CardRarity;
import com.sylefen.config.EffectsConfig;

import net.minecraft.class_332;

public final class ParticleEffectRenderer {

    private static final int COUNT_EPIC = 10;
    private static final int COUNT_LEGENDARY = 14;
    private static final int COUNT_HOLOGRAPHIC = 16;
    private static final int COUNT_UNIQUE = 20;

    /**
     * Fractional part of the golden ratio; an index times it, taken % 1.0, gives well-spread
     * values in [0, 1), e.g. i=1 gives 0.618 and i=2 gives 0.236.
     */
    private static final float GOLDEN_RATIO = 0.618033988749895f;

    private ParticleEffectRenderer() {
    }

    public static void renderParticles(class_332 context, int cx, int cy, int radius,
                                       CardRarity rarity, float time, float intensity) {
        // Zero or negative intensity draws nothing, so a caller can hide an effect by driving
        // intensity to 0.
        if (!EffectsConfig.isParticlesEnabled() || intensity <= 0.0f) return;

        switch (rarity) {
            case EPIC -> renderEpicParticles(context, cx, cy, radius, time, intensity);
            case LEGENDARY -> renderGoldParticles(context, cx, cy, radius, time, intensity);
            case HOLOGRAPHIC -> renderDiamondParticles(context, cx, cy, radius, time, intensity);
            case UNIQUE -> {
                renderSignatureParticles(context, cx, cy, radius, time, intensity);
                // Time offset 3.0 shifts each gold particle's outward cycle by 0.12 (3 × 0.04), so
                // the two layers are out of step, and radius 0.7 keeps the gold inside the
                // signature cloud.
                renderGoldParticles(context, cx, cy, (int) (radius * 0.7f),
                        time + 3.0f, intensity * 0.6f);
            }
            default -> {
            }
        }
    }

    public static void renderCustomParticles(class_332 context, int cx, int cy, int radius,
                                             String effectTag, float time, float intensity) {
    }

    private static void renderEpicParticles(class_332 context, int cx, int cy, int radius,
                                            float time, float intensity) {
        int baseColor = 0xFFA64AE2;

        for (int i = 0; i < COUNT_EPIC; i++) {
            // Golden-ratio spread plus a slow rotation of 0.07 radians per time unit that all
            // particles share.
            float angle = i * GOLDEN_RATIO * 2.0f * (float) Math.PI + time * 0.07f;
            // Distance runs from half to full radius: i=1 gives 0.5 + 0.5 × 0.618 ≈ 0.81 of
            // radius.
            float dist = radius * (0.5f + 0.5f * ((i * GOLDEN_RATIO) % 1.0f));

            // Fade oscillates between 0.3 and 1.0 before intensity, with i as the phase so
            // particles twinkle out of step; at intensity 1, alpha peaks at 0xB0.
            float fade = (float) (0.65f + 0.35f * Math.sin(time * 0.15f + i)) * intensity;
            int alpha = (int) (0xB0 * fade);

            int x = cx + (int) (Math.cos(angle) * dist);
            // Scaling the vertical offset by 0.7 flattens the circle into an ellipse.
            int y = cy + (int) (Math.sin(angle) * dist * 0.7f);

            // Alpha replaces the top byte of baseColor and keeps its RGB; the cell spans (x, y) to
            // (x+1, y+1).
            context.method_25294(x, y, x + 1, y + 1, (alpha << 24) | (baseColor & 0x00FFFFFF));
        }
    }

    private static void renderGoldParticles(class_332 context, int cx, int cy, int radius,
                                             float time, float intensity) {
        int baseColor = 0xFFE2A64A;

        for (int i = 0; i < COUNT_LEGENDARY; i++) {
            // Phase repeats every 25 time units, and each particle is offset by its golden-ratio
            // fraction, so particles leave the centre at staggered moments and wrap back to it.
            float phase = ((i * GOLDEN_RATIO + time * 0.04f) % 1.0f);
            float angle = i * GOLDEN_RATIO * 2.0f * (float) Math.PI;
            float dist = radius * phase;
            // particles rise upwards as they drift outwards
            float liftY = -radius * 0.8f * phase;

            // At phase 0.5 and intensity 1 a particle sits at half radius, 0.4 radius above
            // centre, with alpha 127.
            float fade = (1.0f - phase) * intensity;
            int alpha = (int) (0xFF * fade);

            int x = cx + (int) (Math.cos(angle) * dist * 0.9f);
            int y = cy + (int) (Math.sin(angle) * dist * 0.4f) + (int) liftY;

            context.method_25294(x, y, x + 2, y + 2, (alpha << 24) | (baseColor & 0x00FFFFFF));
        }
    }

    private static void renderDiamondParticles(class_332 context, int cx, int cy, int radius,
                                                float time, float intensity) {
        for (int i = 0; i < COUNT_HOLOGRAPHIC; i++) {
            // Hue is spaced evenly across the 16 particles and cycles fully every 50 time units.
            float hue = (i / (float) COUNT_HOLOGRAPHIC + time * 0.02f) % 1.0f;
            // Unlike the other patterns, these angles are evenly spaced, 2π/16 apart, and rotate
            // together.
            float angle = i * 2.0f * (float) Math.PI / COUNT_HOLOGRAPHIC + time * 0.06f;
            // Pulse swings distance between 0.4 and 1.0 of radius.
            float pulse = 0.7f + 0.3f * (float) Math.sin(time * 0.2f + i * 0.8f);
            float dist = radius * pulse;

            float fade = (float) (0.7f + 0.3f * Math.sin(time * 0.12f + i * 1.1f)) * intensity;
            // Colour comes from RarityEffectRenderer.hsvToArgb with the cycling hue, fixed 0.6 and
            // 1.0, and an alpha of up to 0xD0.
            int color = RarityEffectRenderer.hsvToArgb(hue, 0.6f, 1.0f, (int) (0xD0 * fade));

            int x = cx + (int) (Math.cos(angle) * dist);
            int y = cy + (int) (Math.sin(angle) * dist * 0.6f);

            context.method_25294(x, y, x + 2, y + 2, color);
        }
    }

    private static void renderSignatureParticles(class_332 context, int cx, int cy, int radius,
                                                  float time, float intensity) {
        int rarityColor = 0xFFE24A6F;

        for (int i = 0; i < COUNT_UNIQUE; i++) {
            // i % 4 picks one of four speeds (0.05, 0.062, 0.074 or 0.086), so groups of particles
            // rotate at different rates.
            float speed = 0.05f + (i % 4) * 0.012f;
            float angle = i * GOLDEN_RATIO * 2.0f * (float) Math.PI + time * speed;
            // The 1.3 factor gives a radial spread unlike the angular one; distance spans 0.4 to
            // 1.0 of radius.
            float dist = radius * (0.4f + 0.6f * ((i * GOLDEN_RATIO * 1.3f) % 1.0f));

            float fade = (float) (0.6f + 0.4f * Math.sin(time * 0.18f + i * 0.9f)) * intensity;

            // Every third particle (i = 0, 3, 6, …) is white; the rest take the RGB of
            // rarityColor.
            int baseRgb = (i % 3 == 0) ? 0x00FFFFFF : (rarityColor & 0x00FFFFFF);
            int alpha = (int) (0xFF * fade);

            int x = cx + (int) (Math.cos(angle) * dist);
            int y = cy + (int) (Math.sin(angle) * dist * 0.5f);

            // cross-shaped sparkle: half-alpha arms around a full-alpha centre
            context.method_25294(x, y - 1, x + 1, y + 2, ((alpha / 2) << 24) | baseRgb);
            context.method_25294(x - 1, y, x + 2, y + 1, ((alpha / 2) << 24) | baseRgb);
            context.method_25294(x, y, x + 1, y + 1, (alpha << 24) | baseRgb);
        }
    }
}
