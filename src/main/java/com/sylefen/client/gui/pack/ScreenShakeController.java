/*
 * Produces a short, decaying shake offset whose strength depends on card rarity. trigger starts or
 * replaces a shake, tick advances it once per tick and ends it after its duration, and getOffsetX
 * and getOffsetY give the offset for the current partial tick. A shake ends only through tick, so
 * it must be called regularly while the shake is active.
 */
package com.sylefen.client.gui.pack;

import com.sylefen.card.CardRarity;
import com.sylefen.config.EffectsConfig;

public final class ScreenShakeController {

    // indexed by CardRarity ordinal
    private static final float[] AMPLITUDE_X = {
            0.0f, 0.0f, 0.0f, 0.0f, 3.0f, 5.0f, 8.0f
    };

    private static final float[] AMPLITUDE_Y = {
            0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 3.0f, 5.0f
    };

    /**
     * A zero duration marks a rarity that never shakes; only the last three entries are nonzero.
     */
    private static final int[] DURATION_TICKS = {
            0, 0, 0, 0, 10, 14, 20
    };

    private static final float FREQUENCY = 1.8f;

    private float amplitudeX = 0.0f;
    private float amplitudeY = 0.0f;
    private int durationTicks = 0;
    private int elapsedTicks = 0;
    private boolean active = false;

    public void trigger(CardRarity rarity) {
        if (!EffectsConfig.isScreenShakeEnabled()) return;

        int ordinal = rarity.ordinal();
        if (DURATION_TICKS[ordinal] == 0) return;

        // While a shake runs, a new one replaces it only if its scaled X amplitude is at least as
        // large; weaker triggers are ignored. Amplitudes are multiplied by the configured
        // intensity.
        if (!active || AMPLITUDE_X[ordinal] * EffectsConfig.getEffectIntensity() >= this.amplitudeX) {
            this.amplitudeX = AMPLITUDE_X[ordinal] * EffectsConfig.getEffectIntensity();
            this.amplitudeY = AMPLITUDE_Y[ordinal] * EffectsConfig.getEffectIntensity();
            this.durationTicks = DURATION_TICKS[ordinal];
            this.elapsedTicks = 0;
            this.active = true;
        }
    }

    public void tick() {
        if (!active) return;
        elapsedTicks++;
        // Ending when elapsed reaches the duration means the divisor in computeOffset is nonzero
        // whenever a shake is active.
        if (elapsedTicks >= durationTicks) {
            active = false;
        }
    }

    public float getOffsetX(float delta) {
        return computeOffset(delta, amplitudeX);
    }

    public float getOffsetY(float delta) {
        // Y is reduced again here, so a table value of 5 yields at most 3 before the envelope.
        return computeOffset(delta, amplitudeY * 0.6f);
    }

    public boolean isActive() {
        return active;
    }

    // exponentially decaying sine oscillation over the shake duration
    private float computeOffset(float delta, float amplitude) {
        if (!active || amplitude == 0.0f) return 0.0f;

        // Example: amplitude 5, duration 10, elapsedTicks 1, delta 0.25 gives t = 0.125, envelope
        // e^-0.5 ≈ 0.61, oscillation sin(2.25π) ≈ 0.71, and an offset ≈ 2.15.
        float t = (elapsedTicks + delta) / durationTicks;
        float envelope = (float) Math.exp(-4.0 * t);
        float oscillation = (float) Math.sin((elapsedTicks + delta) * FREQUENCY * Math.PI);

        return amplitude * envelope * oscillation;
    }
}
