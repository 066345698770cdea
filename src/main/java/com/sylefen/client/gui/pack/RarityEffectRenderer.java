package com.sylefen.client.gui.pack;

import com.sylefen.card.CardRarity;
import com.sylefen.config.EffectsConfig;

import net.minecraft.class_332;

/**
 * Efeitos de raridade da carta revelada: borda, halo de brilho, borda arco-íris
 * e o flash da revelação. Desenha apenas com preenchimentos ({@code method_25294}).
 */
public final class RarityEffectRenderer {

    private RarityEffectRenderer() {}

    /**
     * Converte HSV normalizado em ARGB.
     *
     * @param h     matiz 0–1
     * @param s     saturação 0–1
     * @param v     valor/brilho 0–1
     * @param alpha alfa 0–255
     */
    public static int hsvToArgb(float h, float s, float v, int alpha) {
        float hue = (h - (float) Math.floor(h)) * 6f;
        int sector = (int) hue % 6;
        float f = hue - (int) hue;
        float p = v * (1f - s);
        float q = v * (1f - s * f);
        float t = v * (1f - s * (1f - f));
        float r, g, b;
        switch (sector) {
            case 0  -> { r = v; g = t; b = p; }
            case 1  -> { r = q; g = v; b = p; }
            case 2  -> { r = p; g = v; b = t; }
            case 3  -> { r = p; g = q; b = v; }
            case 4  -> { r = t; g = p; b = v; }
            default -> { r = v; g = p; b = q; }
        }
        return (alpha & 0xFF) << 24
                | Math.round(r * 255f) << 16
                | Math.round(g * 255f) << 8
                | Math.round(b * 255f);
    }

    /**
     * Borda de raridade + efeitos de brilho ao redor da carta revelada. O efeito
     * cresce com {@code effectLevel}: Common desenha apenas a borda fina.
     */
    public static void renderEffects(class_332 ctx, int x, int y, int w, int h,
                                     CardRarity rarity, float time) {
        PackVisualTheme theme = PackVisualTheme.of(rarity);

        // Halo na cor de glow, mais largo quanto mais rara a carta
        if ((theme.glowColor >>> 24) != 0 && EffectsConfig.isGlowEffectsEnabled()) {
            float pulse = 0.75f + 0.25f * (float) Math.sin(time * 0.15f);
            drawBorder(ctx, x, y, w, h, theme.glowColor, 1 + theme.effectLevel, pulse);
        }

        // Borda na cor primária: 1 px em Common, até 3 px nas mais raras
        int thickness = 1 + theme.effectLevel / 3;
        for (int i = 0; i < thickness; i++) {
            outline(ctx, x + i, y + i, w - 2 * i, h - 2 * i, theme.primaryColor);
        }

        // Borda arco-íris cuja matiz corre com o tempo
        if (theme.hasRainbow && EffectsConfig.isRainbowEffectsEnabled()) {
            int segments = 12;
            for (int i = 0; i < segments; i++) {
                int color = hsvToArgb(i / (float) segments + time * 0.02f, 0.7f, 1f, 0xFF);
                int sx = x + w * i / segments;
                int ex = x + w * (i + 1) / segments;
                int sy = y + h * i / segments;
                int ey = y + h * (i + 1) / segments;
                ctx.method_25294(sx, y - 1, ex, y, color);
                ctx.method_25294(sx, y + h, ex, y + h + 1, color);
                ctx.method_25294(x - 1, sy, x, ey, color);
                ctx.method_25294(x + w, sy, x + w + 1, ey, color);
            }
        }
    }

    /**
     * Flash da revelação sobre a carta: branco puxado para a cor primária da raridade.
     *
     * @param alpha intensidade 0–1
     */
    public static void renderRevealFlash(class_332 ctx, int x, int y, int w, int h,
                                         float alpha, CardRarity rarity) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        if (a == 0) return;
        int primary = PackVisualTheme.of(rarity).primaryColor;
        int r = (255 + ((primary >> 16) & 0xFF)) / 2;
        int g = (255 + ((primary >> 8) & 0xFF)) / 2;
        int b = (255 + (primary & 0xFF)) / 2;
        ctx.method_25294(x, y, x + w, y + h, a << 24 | r << 16 | g << 8 | b);
    }

    /** Camadas concêntricas para fora, cada uma mais transparente. */
    private static void drawBorder(class_332 ctx, int x, int y, int w, int h,
                                   int color, int layers, float alpha) {
        int baseA = (int) ((color >>> 24) * alpha);
        for (int i = 1; i <= layers; i++) {
            int c = (baseA / i) << 24 | (color & 0x00FFFFFF);
            outline(ctx, x - i, y - i, w + 2 * i, h + 2 * i, c);
        }
    }

    /** Contorno de 1 px do retângulo. */
    private static void outline(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y + 1, x + 1, y + h - 1, color);
        ctx.method_25294(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
}
