/*
 * Checks hsvToArgb on the three primary hues, on hue 1 wrapping back to red, and on a grey with
 * partial alpha.
 */
package com.sylefen.client.gui.pack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RarityEffectRendererTest {

    @Test
    void hsvToArgbGivesPrimaryHuesGreyAndAlpha() {
        assertEquals(0xFFFF0000, RarityEffectRenderer.hsvToArgb(0f, 1f, 1f, 255));
        assertEquals(0xFF00FF00, RarityEffectRenderer.hsvToArgb(1f / 3f, 1f, 1f, 255));
        assertEquals(0xFF0000FF, RarityEffectRenderer.hsvToArgb(2f / 3f, 1f, 1f, 255));
        assertEquals(0xFFFF0000, RarityEffectRenderer.hsvToArgb(1f, 1f, 1f, 255));
        // Saturation 0 makes p, q and t all equal v, so each channel is round(128/255 × 255) = 128
        // whatever the hue.
        assertEquals(0x80808080, RarityEffectRenderer.hsvToArgb(0.4f, 0f, 128f / 255f, 0x80));
    }
}
