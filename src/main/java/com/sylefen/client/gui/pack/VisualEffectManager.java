package com.sylefen.client.gui.pack;

import com.sylefen.card.CardRarity;
import com.sylefen.config.EffectsConfig;
import com.sylefen.pack.PackResult;

import net.minecraft.class_332;

/**
 * Manages all visual effects for the pack opening sequence.
 * Coordinates screen shake, particles, flashes, and rarity-specific
 * reveal effects.
 */
public final class VisualEffectManager {

    private final ScreenShakeController shakeController;
    private final PackSoundManager soundManager;

    private static final float PARTICLE_PEAK_INTENSITY = 1.0f;

    public VisualEffectManager() {
        this.shakeController = new ScreenShakeController();
        this.soundManager = new PackSoundManager();
    }

    /**
     * Called every tick to update all effects.
     */
    public void tick() {
        // This must run every game tick, or shake and queued sounds stop advancing.
        shakeController.tick();
        soundManager.tick();
    }

    /**
     * Call when the pack starts appearing (for entry sound).
     */
    public void onPackEntering() {
        soundManager.playPackAppear();
    }

    /**
     * Call when the pack begins opening.
     */
    public void onPackOpening() {
        soundManager.playPackRip();
    }

    /**
     * Call when a card reveal begins.
     *
     * @param entry the pack result entry being revealed
     */
    public void onCardRevealStart(PackResult.Entry entry) {
        // Shake and sound are both chosen by the same rarity, so they start together on the same
        // reveal.
        shakeController.trigger(entry.card().rarity());
        soundManager.playCardReveal(entry.card().rarity());
    }

    /**
     * Get the current screen shake x offset.
     */
    public float getShakeOffsetX(float partialTick) {
        return shakeController.getOffsetX(partialTick);
    }

    /**
     * Get the current screen shake y offset.
     */
    public float getShakeOffsetY(float partialTick) {
        return shakeController.getOffsetY(partialTick);
    }

    /**
     * Render all effects for a card at the given screen position.
     *
     * @param context      the graphics context
     * @param x            card x position on screen
     * @param y            card y position on screen
     * @param w            card width in pixels
     * @param h            card height in pixels
     * @param rarity       the card's rarity tier
     * @param time         effect time in ticks
     * @param revealProgress 0.0 (not started) to 1.0 (fully revealed)
     */
    public void renderCardEffects(class_332 context, int x, int y, int w, int h,
                                   CardRarity rarity, float time, float revealProgress) {
        // The global intensity scales particles here and flashes below. Rarity borders are drawn
        // at full strength regardless of it.
        float intensity = EffectsConfig.getEffectIntensity();
        // Rarity border + glow effects
        RarityEffectRenderer.renderEffects(context, x, y, w, h, rarity, time);

        // Particles
        if (EffectsConfig.isParticlesEnabled()) {
            int cx = x + w / 2;
            int cy = y + h / 2;
            // The radius is half the shorter side, so particles stay within the card's narrower
            // dimension. For example, 80×120 gives 40.
            int radius = Math.min(w, h) / 2;
            // Particles grow with reveal progress, then drop to a steady 0.6 once fully revealed.
            // For example, at intensity 1, progress 0.9 gives 0.9, then 0.6 at 1.0.
            float particleIntensity = revealProgress < 1.0f
                    ? PARTICLE_PEAK_INTENSITY * revealProgress * intensity
                    : 0.6f * intensity;
            ParticleEffectRenderer.renderParticles(context, cx, cy, radius, rarity, time, particleIntensity);
        }
    }

    /**
     * Render a reveal flash over the card.
     *
     * @param context    the graphics context
     * @param x          card x
     * @param y          card y
     * @param w          card width
     * @param h          card height
     * @param flashAlpha flash intensity (0-1)
     * @param rarity     card rarity for color selection
     */
    public void renderRevealFlash(class_332 context, int x, int y, int w, int h,
                                   float flashAlpha, CardRarity rarity) {
        // When flashes are off, nothing is drawn, whatever alpha the timeline supplies.
        if (!EffectsConfig.isFlashesEnabled()) return;
        // Timeline flash values can exceed 1, and this scaling keeps that excess. For example, 1.5
        // at intensity 0.5 gives 0.75.
        float scaledAlpha = flashAlpha * EffectsConfig.getEffectIntensity();
        RarityEffectRenderer.renderRevealFlash(context, x, y, w, h, scaledAlpha, rarity);
    }

    /**
     * Render a custom effect tag on a card. Currently draws nothing.
     *
     * @param context   the graphics context
     * @param x         card x
     * @param y         card y
     * @param w         card width
     * @param h         card height
     * @param effectTag the custom effect tag
     * @param time      effect time in ticks
     */
    public void renderCustomEffect(class_332 context, int x, int y, int w, int h,
                                    String effectTag, float time) {
    }
}
