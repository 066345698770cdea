package com.sylefen.client.render;

import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.client.gui.pack.RarityEffectRenderer;

import java.util.Locale;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Renders a card to a {@link class_332} for use inside GUI screens.
 *
 * <h3>Rendering pipeline</h3>
 * <ol>
 *   <li><b>Texture card</b> – if the card references a texture and drawing it succeeds, it is
 *       drawn at the card's size together with an overlay frame (border + info bar).</li>
 *
 *   <li><b>Rarity‑pattern card</b> – for {@link CardRarity#LEGENDARY LEGENDARY}+ cards without
 *       a drawn texture, the art area is filled with rarity‑specific patterns
 *       (grid crosshatch, hue bands, fine grid with a centre cross) combined with a rarity kit.</li>
 *
 *   <li><b>Procedural card</b> – for {@link CardRarity#COMMON COMMON} … {@link CardRarity#EPIC EPIC}
 *       cards when no texture is drawn, a simple silhouette art area is painted using the
 *       country's kit colours and a hair colour derived from the player's name.</li>
 * </ol>
 */
public final class CardTextureRenderer {

    private CardTextureRenderer() {}

    /** Public entry point with default frame drawn inside the texture card path. */
    public static void drawCard(class_332 ctx, class_327 tr, Card card,
                                int x, int y, int w, int h) {
        // A null result skips the texture attempt and goes straight to the procedural fallback.
        class_2960 tex = resolveTexture(card);
        if (tex != null) {
            boolean drew = tryDrawTexture(ctx, tex, x, y, w, h);
            if (drew) {
                // Overlay frame (border + info bar) for texture cards
                drawOverlayFrame(ctx, card, x, y, w, h);
                // The panel is painted after the frame, so its 52 px fill lies over the lower part
                // of the border and any corner glow.
                drawInfoPanel(ctx, tr, card, x, y, w, h);
                return;
            }
        }
        // Fall-back procedural card
        if (card.rarity().ordinal() >= CardRarity.LEGENDARY.ordinal()) {
            drawHighRarityProcedural(ctx, tr, card, x, y, w, h);
        } else {
            drawProceduralCard(ctx, tr, card, x, y, w, h);
        }
    }

    // =========================================================================
    //  PROCEDURAL CARD (common – epic)
    // =========================================================================

    private static void drawProceduralCard(class_332 ctx, class_327 tr, Card card,
                                           int x, int y, int w, int h) {
        CardColors c = CardColors.of(card);
        int[] kit = kitColors(card.country());

        // Background
        ctx.method_25294(x, y, x + w, y + h, c.bg);

        // Art area (top 62%)
        int artH = (int) (h * 0.62f);
        // The cast truncates, so h=140 gives artH=86. The silhouette drawn next runs below artH,
        // down to the info bar.
        ctx.method_25294(x, y, x + w, y + artH, c.topGrad);

        // ---- Player silhouette art ----
        drawSilhouette(ctx, card, x, y, w, h, kit[0], kit[1]);

        // Top accent stripe
        ctx.method_25294(x, y, x + w, y + 4, c.accent);

        // FC badge – top left
        ctx.method_25294(x + 2, y + 5, x + 23, y + 17, 0xCC000000);
        ctx.method_27535(tr, class_2561.method_43470("FC"), x + 4, y + 7, 0xFFFFFFFF);

        // Year – top right
        String yr = String.valueOf(card.year());
        int yw = tr.method_1727(yr);
        // The box is right-aligned from the measured text width. With yw=24 it spans x+w-31 to
        // x+w-2, and the text starts 2 px inside its left edge.
        ctx.method_25294(x + w - yw - 7, y + 5, x + w - 2, y + 17, 0xCC000000);
        ctx.method_27535(tr, class_2561.method_43470(yr), x + w - yw - 5, y + 7, c.accent);

        // Info bar (bottom 50 px)
        int infoY = y + h - 50;
        // The bar starts 50 px above the bottom. For h under 50 it begins above y.
        ctx.method_25294(x, infoY, x + w, y + h, 0xEE000000);
        ctx.method_25294(x, infoY, x + w, infoY + 1, c.accent);

        // The width w - 6 matches the 3 px text inset at x + 3, with an equal margin on the right.
        String name = tr.method_27523(card.playerName(), w - 6);
        ctx.method_27535(tr, class_2561.method_43470(name).method_27694(s -> s.method_10982(true)),
                x + 3, infoY + 4, c.nameColor);
        String sub = tr.method_27523(card.country() + "  " + card.year(), w - 6);
        ctx.method_27535(tr, class_2561.method_43470(sub), x + 3, infoY + 15, 0xAAFFFFFF);
        ctx.method_27535(tr, class_2561.method_43470(card.rarity().name()), x + 3, infoY + 26, c.accent);

        // Only EPIC reaches this inside drawProceduralCard, because drawCard sends LEGENDARY and
        // above elsewhere.
        if (card.rarity().ordinal() >= CardRarity.EPIC.ordinal()) {
            drawEpicStars(ctx, x, y, w, h, c.accent);
        }
    }

    // =========================================================================
    //  ADVANCED PROCEDURAL CARD (legendary – unique)
    // =========================================================================

    /**
     * Draws a procedural card for LEGENDARY, HOLOGRAPHIC and UNIQUE rarities.
     * The art area is painted with a rarity‑specific background pattern in the accent colour,
     * a silhouette in rarity kit colours, a border, and corner accents.
     */
    private static void drawHighRarityProcedural(class_332 ctx, class_327 tr, Card card,
                                                 int x, int y, int w, int h) {
        CardColors c = CardColors.of(card);

        // ---- Background ----
        ctx.method_25294(x, y, x + w, y + h, c.bg);

        // Art area (top ~60%)
        int artH = (int) (h * 0.60f);
        // With h=140, artH is 84. The pattern stays within this height, and the silhouette drawn
        // afterwards covers part of it.
        ctx.method_25294(x, y, x + w, y + artH, c.topGrad);

        // ---- Rarity background pattern ----
        drawRarityPattern(ctx, card.rarity(), c, x, y, w, artH);

        // ---- Silhouette in rarity kit colours ----
        int[] kitColors = rarityKit(card.rarity(), c.accent);
        drawSilhouette(ctx, card, x, y, w, h, kitColors[0], kitColors[1]);

        // ---- Border ----
        drawLegendaryBorder(ctx, x, y, w, h, c.accent);

        // ---- Corner accents (HOLOGRAPHIC / UNIQUE) ----
        if (card.rarity() == CardRarity.HOLOGRAPHIC || card.rarity() == CardRarity.UNIQUE) {
            drawRainbowCorners(ctx, x, y, w, h);
        }

        // ---- Top stripe and rarity badge ----
        ctx.method_25294(x, y, x + w, y + 5, c.accent);
        drawRarityBadge(ctx, tr, card.rarity(), c.accent, x, y, w, h);

        // ---- Year ----
        String yr = String.valueOf(card.year());
        int yw = tr.method_1727(yr);
        ctx.method_25294(x + w - yw - 7, y + 5, x + w - 2, y + 17, 0xCC000000);
        ctx.method_27535(tr, class_2561.method_43470(yr), x + w - yw - 5, y + 7, c.accent);

        // ---- Info bar ----
        int infoY = y + h - 52;
        // This bar is 52 px tall, 2 px taller than the common one. The text offsets are unchanged,
        // so the text sits 2 px higher relative to the card bottom.
        ctx.method_25294(x, infoY, x + w, y + h, 0xF2000000);
        ctx.method_25294(x, infoY, x + w, infoY + 2, c.accent);
        ctx.method_25294(x, y + h - 2, x + w, y + h, c.accent);

        String name = tr.method_27523(card.playerName(), w - 6);
        ctx.method_27535(tr, class_2561.method_43470(name).method_27694(s -> s.method_10982(true)),
                x + 3, infoY + 4, c.nameColor);
        String sub = tr.method_27523(card.country() + "  " + card.year(), w - 6);
        ctx.method_27535(tr, class_2561.method_43470(sub), x + 3, infoY + 15, 0xAAFFFFFF);
        ctx.method_27535(tr, class_2561.method_43470("★ " + card.rarity().name() + " ★"), x + 3, infoY + 26, c.accent);

        // Epic stars on high‑rarity cards too
        drawEpicStars(ctx, x, y, w, h, c.accent);
        // Extra stars at the four mid-edges
        drawHighRarityStars(ctx, x, y, w, h, c.accent);
    }

    // -------------------------------------------------------------------------
    //  Rarity pattern helpers for procedural cards
    // -------------------------------------------------------------------------

    private static void drawRarityPattern(class_332 ctx, CardRarity rarity, CardColors c,
                                          int x, int y, int w, int h) {
        // Keeps the accent RGB and replaces its alpha with 0x18 (24/255). For example, 0xFFFFCC00
        // becomes 0x18FFCC00.
        int patColor = (c.accent & 0x00FFFFFF) | 0x18000000; // accent at ~9% alpha
        switch (rarity) {
            case LEGENDARY -> {
                // Vertical and horizontal crosshatch
                for (int i = 0; i < Math.max(w, h); i += 14) {
                    if (i < w) ctx.method_25294(x + i,         y,       x + i + 2,     y + h, patColor);
                    if (i < h) ctx.method_25294(x,             y + i,   x + w,         y + i + 2, patColor);
                }
            }
            case HOLOGRAPHIC -> {
                // Horizontal iridescent bands cycling through hue
                for (int lineY = y; lineY < y + h; lineY += 6) {
                    // hue runs from 0 up to just under 1 across the art height. With h=84 there
                    // are 14 bands, at offsets 0 to 78, with hue 0 to about 0.93. When h is 0 the
                    // loop body never runs, so this division is never reached.
                    float hue = (float) (lineY - y) / h;
                    int color = hsvToArgb(hue, 0.6f, 0.9f, 0x25);
                    ctx.method_25294(x, lineY, x + w, lineY + 2, color);
                }
            }
            case UNIQUE -> {
                // Fine grid
                for (int i = 0; i < w; i += 12)  ctx.method_25294(x + i, y, x + i + 1, y + h, patColor);
                for (int j = 0; j < h; j += 12)  ctx.method_25294(x, y + j, x + w, y + j + 1, patColor);
                // Layered centre cross
                int cx2 = x + w / 2, cy2 = y + h / 2;
                // d takes the values 10, 24 and 38, giving three stacked translucent bars per
                // axis, so the centre darkens where they overlap. The widest bar needs about 76 px
                // of art width and height to stay inside.
                for (int d = 10; d <= 40; d += 14) {
                    ctx.method_25294(cx2 - d, cy2 - 2, cx2 + d, cy2 + 2, patColor);
                    ctx.method_25294(cx2 - 2, cy2 - d, cx2 + 2, cy2 + d, patColor);
                }
            }
            default -> {}
        }
    }

    /**
     * Only the three high rarities get fixed kits. Any other rarity uses the given accent as its
     * primary colour.
     */
    private static int[] rarityKit(CardRarity rarity, int accentColor) {
        return switch (rarity) {
            case LEGENDARY -> new int[]{0xFF8B6914, 0xFF2E2000};
            case HOLOGRAPHIC -> new int[]{0xFF006666, 0xFF002E2E};
            case UNIQUE -> new int[]{0xFF6B1A2A, 0xFF1A1400};
            default -> new int[]{accentColor, 0xFF111111};
        };
    }

    private static void drawRarityBadge(class_332 ctx, class_327 tr, CardRarity rarity,
                                        int accentColor, int x, int y, int w, int h) {
        String badge = switch (rarity) {
            case LEGENDARY -> "★LEG";
            case HOLOGRAPHIC -> "◈HOL";
            case UNIQUE -> "⬟UNQ";
            default -> "★";
        };
        // The box is the text width plus 6 px. That is 3 px before the text at x+5, including the
        // 2 px accent edge, and 3 px after it. The box starts at y+5, just below the 5 px top
        // stripe.
        int badgeW = tr.method_1727(badge) + 6;
        ctx.method_25294(x + 2, y + 5, x + 2 + badgeW, y + 17, 0xCC000000);
        ctx.method_25294(x + 2, y + 5, x + 4, y + 17, accentColor); // left accent edge
        ctx.method_27535(tr, class_2561.method_43470(badge), x + 5, y + 7, accentColor);
    }

    /**
     * Each point is the top-left of a 6x6 diamond made of a 2 px wide top row, a 6 px wide middle
     * row and a 2 px wide bottom row. The bottom star at y+h-10 lies inside the info bar, so it
     * has to be drawn after the bar.
     */
    private static void drawHighRarityStars(class_332 ctx, int x, int y, int w, int h, int color) {
        // Draw 4 small diamond stars at mid‑edges
        int[][] pts = {
            {x + w/2 - 2, y + 5},    // top edge
            {x + w/2 - 2, y + h - 10}, // bottom edge
            {x + 2, y + h/2 - 2},    // left edge
            {x + w - 6, y + h/2 - 2} // right edge
        };
        for (int[] p : pts) {
            ctx.method_25294(p[0] + 2, p[1],     p[0] + 4, p[1] + 2, color);
            ctx.method_25294(p[0],     p[1] + 2, p[0] + 6, p[1] + 4, color);
            ctx.method_25294(p[0] + 2, p[1] + 4, p[0] + 4, p[1] + 6, color);
        }
    }

    // =========================================================================
    //  Shared overlay helpers
    // =========================================================================

    /** Draws just the info panel (used by texture cards after the texture is drawn). */
    private static void drawInfoPanel(class_332 ctx, class_327 tr, Card card,
                                      int x, int y, int w, int h) {
        CardColors c = CardColors.of(card);
        int infoY = y + h - 52;
        // This uses the 52 px height of the high-rarity bar but the 0xEE fill and 1 px accent line
        // of the common bar.
        ctx.method_25294(x, infoY, x + w, y + h, 0xEE000000);
        ctx.method_25294(x, infoY, x + w, infoY + 1, c.accent);
        String name = tr.method_27523(card.playerName(), w - 6);
        ctx.method_27535(tr, class_2561.method_43470(name).method_27694(s -> s.method_10982(true)),
                x + 3, infoY + 4, c.nameColor);
        String sub = tr.method_27523(card.country() + "  " + card.year(), w - 6);
        ctx.method_27535(tr, class_2561.method_43470(sub), x + 3, infoY + 15, 0xAAFFFFFF);
        ctx.method_27535(tr, class_2561.method_43470(card.rarity().name()), x + 3, infoY + 26, c.accent);
    }

    /** Draws border overlay for texture cards. */
    private static void drawOverlayFrame(class_332 ctx, Card card, int x, int y, int w, int h) {
        int accent = CardColors.of(card).accent;
        drawLegendaryBorder(ctx, x, y, w, h, accent);
        if (card.rarity() == CardRarity.HOLOGRAPHIC || card.rarity() == CardRarity.UNIQUE) {
            drawRainbowCorners(ctx, x, y, w, h);
        }
    }

    // =========================================================================
    //  SILHOUETTE (shared by both procedural paths)
    // =========================================================================

    /**
     * Paints a simple sports-player silhouette in the art area.
     * <ul>
     *   <li>Fixed skin tone</li>
     *   <li>Hair color deterministic from player name hash (8 colours)</li>
     *   <li>Jersey (body) and legs use the given kit colours</li>
     *   <li>Head has facial-feature pixels (eyes, mouth)</li>
     * </ul>
     * All coordinates are relative to the card's top-left corner.
     */
    private static void drawSilhouette(class_332 ctx, Card card, int x, int y, int w, int h,
                                       int kitPrimary, int kitSecondary) {
        int cx = x + w / 2;
        // Ground level sits 55 px above the card bottom. With h=140, base is y+85 and the head top
        // (base-83) is y+2, so a card shorter than 138 px pushes the head above y. Sleeves and
        // arms reach 24 px from the centre, which needs w of at least 48. The shadow ends at
        // y+h-52, meeting the 52 px bar on the high-rarity path and staying 2 px above the 50 px
        // bar otherwise.
        int base = y + h - 55; // ground level (just above info bar)

        // Shadow
        ctx.method_25294(cx - 18, base, cx + 18, base + 3, 0x33000000);

        // Boots (dark)
        ctx.method_25294(cx - 12, base - 5, cx - 1,  base + 1, 0xFF111111);
        ctx.method_25294(cx + 1,  base - 5, cx + 12, base + 1, 0xFF111111);
        // Legs
        ctx.method_25294(cx - 10, base - 28, cx - 3, base - 5, kitSecondary);
        ctx.method_25294(cx + 3,  base - 28, cx + 10, base - 5, kitSecondary);

        // Jersey body
        ctx.method_25294(cx - 14, base - 55, cx + 14, base - 28, kitPrimary);
        // Shoulder / sleeve width
        ctx.method_25294(cx - 22, base - 52, cx - 14, base - 32, kitPrimary);
        ctx.method_25294(cx + 14, base - 52, cx + 22, base - 32, kitPrimary);

        // Arms
        ctx.method_25294(cx - 24, base - 34, cx - 18, base - 28, 0xFFDEB887);
        ctx.method_25294(cx + 18, base - 34, cx + 24, base - 28, 0xFFDEB887);

        // Neck
        ctx.method_25294(cx - 4, base - 63, cx + 4, base - 55, 0xFFDEB887);

        // Head
        ctx.method_25294(cx - 10, base - 83, cx + 10, base - 63, 0xFFDEB887);

        // Hair (deterministic per player name)
        int hair = hairColor(card.playerName());
        // Drawn after the head fill so that the hair covers its top 6 px and the sideburns cover
        // its outer columns.
        ctx.method_25294(cx - 10, base - 83, cx + 10, base - 77, hair); // top
        ctx.method_25294(cx - 10, base - 83, cx - 7,  base - 68, hair); // left sideburn
        ctx.method_25294(cx + 7,  base - 83, cx + 10, base - 68, hair); // right sideburn

        // Eyes (dark pixels)
        ctx.method_25294(cx -  6, base - 75, cx - 3, base - 72, 0xFF222222);
        ctx.method_25294(cx +  3, base - 75, cx + 6, base - 72, 0xFF222222);
        // Nose + mouth (subtle)
        ctx.method_25294(cx - 3, base - 67, cx + 3, base - 65, 0xFF993333);
        // Translucent white chest panel
        ctx.method_25294(cx - 6, base - 48, cx + 6, base - 36, 0xBBFFFFFF);
    }

    /** Stars on epic+ cards in the four art-area corners. */
    private static void drawEpicStars(class_332 ctx, int x, int y, int w, int h, int color) {
        // The lower pair ends at y+h-58, which is 6 px above the 52 px info bar and 8 px above the
        // 50 px one.
        int[][] pts = {
            {x + 5,     y + 25},
            {x + w - 9, y + 25},
            {x + 5,     y + h - 62},
            {x + w - 9, y + h - 62},
        };
        for (int[] p : pts) {
            ctx.method_25294(p[0],     p[1],     p[0] + 4, p[1] + 4, color);
        }
    }

    /** Draws a bold coloured border around the entire card area. */
    private static void drawLegendaryBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        // The AND gives an opaque accent alpha 0xAA. An accent with lower alpha would get the
        // bitwise AND of both bytes rather than 0xAA. Each corner belongs to two strips and is
        // covered twice, so it looks more opaque.
        int c = color & 0xAAFFFFFF;
        ctx.method_25294(x,         y,         x + 2,     y + h, c);
        ctx.method_25294(x + w - 2, y,         x + w,     y + h, c);
        ctx.method_25294(x,         y,         x + w,     y + 2, c);
        ctx.method_25294(x,         y + h - 2, x + w,     y + h, c);
    }

    /** Draws a small multi-colour glow at the four corners of holographic/unique cards. */
    private static void drawRainbowCorners(class_332 ctx, int x, int y, int w, int h) {
        int[] rb = {0xBBFF0000, 0xBBFF7700, 0xBBFFFF00, 0xBB00FF00, 0xBB0077FF, 0xBB8800FF};
        for (int i = 0; i < rb.length; i++) {
            // The six 3 px segments make an 18 px strip. It runs down the left edge from the top
            // and up the right edge from the bottom.
            ctx.method_25294(x,         y + i * 3,     x + 2,     y + i * 3 + 3, rb[i]);
            ctx.method_25294(x + w - 2, y + h - i * 3 - 3, x + w, y + h - i * 3, rb[i]);
        }
        // These opaque gold L-shapes are drawn after the strips, so they hide the first two
        // segments of each strip.
        int g = 0xFFFFD700;
        ctx.method_25294(x,     y,     x + 6, y + 2, g); ctx.method_25294(x,     y,     x + 2, y + 6, g);
        ctx.method_25294(x+w-6, y,     x + w, y + 2, g); ctx.method_25294(x+w-2, y,     x + w, y + 6, g);
        ctx.method_25294(x,     y+h-2, x + 6, y + h, g); ctx.method_25294(x,     y+h-6, x + 2, y + h, g);
        ctx.method_25294(x+w-6, y+h-2, x + w, y + h, g); ctx.method_25294(x+w-2, y+h-6, x + w, y + h, g);
    }

    // =========================================================================
    //  Texture helpers
    // =========================================================================

    private static boolean tryDrawTexture(class_332 ctx, class_2960 tex,
                                          int x, int y, int w, int h) {
        try {
            ctx.method_25290(class_10799.field_56883, tex,
                    x, y, 0f, 0f, w, h, w, h);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static class_2960 resolveTexture(Card card) {
        String img = card.image();
        if (img == null || img.isBlank()) return null;
        int colon = img.indexOf(':');
        // Requires "namespace:path" with both parts non-empty, so ":card" and "card:" are
        // rejected. indexOf finds the first colon, so "a:b:c" splits into namespace "a" and path
        // "b:c".
        if (colon <= 0 || colon >= img.length() - 1) return null;
        return class_2960.method_43902(img.substring(0, colon), img.substring(colon + 1)); // nulo se inválido
    }

    // =========================================================================
    //  Colour helpers
    // =========================================================================

    /** 8 hair colours, selected deterministically. */
    private static int hairColor(String playername) {
        int[] palette = {
            0xFF1A0A00, // dark brown
            0xFF2C1810, // medium brown
            0xFF4A3000, // auburn
            0xFF8B6914, // sandy
            0xFFFFD700, // blond
            0xFF8B0000, // dark red
            0xFF222222, // near-black
            0xFF4A4A4A, // ash grey
        };
        // Math.abs cannot make Integer.MIN_VALUE positive, but MIN_VALUE % 8 is 0, so that hash
        // still lands on index 0 and every other hash gives 0 to 7. playerName must be non-null. A
        // name always maps to the same colour because String.hashCode depends only on its
        // characters.
        return palette[Math.abs(playername.hashCode()) % palette.length];
    }

    /** [primary, secondary] kit colours per nation, with a fallback for unknown countries. */
    private static int[] kitColors(String country) {
        // Locale.ROOT keeps the lowercasing independent of the default locale. Under a Turkish
        // locale "BRAZIL" would lowercase with a dotless i and miss the "brazil" case. Matching is
        // exact after lowercasing, so extra spaces or other spellings fall through to the default
        // kit. country must be non-null.
        return switch (country.toLowerCase(Locale.ROOT)) {
            case "brazil"       -> new int[]{0xFF009C3B, 0xFFFFDF00};
            case "argentina"    -> new int[]{0xFF74ACDF, 0xFFFFFFFF};
            case "france"       -> new int[]{0xFF002395, 0xFFED2939};
            case "germany"      -> new int[]{0xFFEEEEEE, 0xFF111111};
            case "spain"        -> new int[]{0xFFAA151B, 0xFFF1BF00};
            case "england"      -> new int[]{0xFFFFFFFF, 0xFFCF142B};
            case "portugal"     -> new int[]{0xFF006600, 0xFFFF0000};
            case "italy"        -> new int[]{0xFF003399, 0xFFFFFFFF};
            case "netherlands"  -> new int[]{0xFFFF6600, 0xFF003399};
            case "belgium"      -> new int[]{0xFF000000, 0xFFEF3340};
            case "croatia"      -> new int[]{0xFFFF3333, 0xFF0000AA};
            case "uruguay"      -> new int[]{0xFF5DA9E9, 0xFFFFFFFF};
            case "colombia"     -> new int[]{0xFFFFE000, 0xFF003087};
            case "mexico"       -> new int[]{0xFF006847, 0xFFCE1126};
            case "usa"          -> new int[]{0xFF002868, 0xFFBF0A30};
            case "japan"        -> new int[]{0xFF000080, 0xFFFFFFFF};
            case "south korea"  -> new int[]{0xFFFF0000, 0xFF000050};
            case "senegal"      -> new int[]{0xFF00853F, 0xFFFADE50};
            case "egypt"        -> new int[]{0xFFCC1F2D, 0xFFFFFFFF};
            case "nigeria"      -> new int[]{0xFF008000, 0xFFFFFFFF};
            case "morocco"      -> new int[]{0xFFCC0001, 0xFF006233};
            case "norway"       -> new int[]{0xFFEF2B2D, 0xFF002868};
            case "poland"       -> new int[]{0xFFFFFFFF, 0xFFDC143C};
            case "sweden"       -> new int[]{0xFF006AA7, 0xFFFECC02};
            case "denmark"      -> new int[]{0xFFC60C30, 0xFFFFFFFF};
            case "switzerland"  -> new int[]{0xFFFF0000, 0xFFFFFFFF};
            case "turkey"       -> new int[]{0xFFE30A17, 0xFFFFFFFF};
            case "ukraine"      -> new int[]{0xFF005BBB, 0xFFFFD500};
            case "ghana"        -> new int[]{0xFF006B3F, 0xFFFCD116};
            case "ivory coast"  -> new int[]{0xFFF77F00, 0xFF009A44};
            case "cameroon"     -> new int[]{0xFF007A5E, 0xFFCE1126};
            case "wales"        -> new int[]{0xFFCC0000, 0xFFFFFFFF};
            case "scotland"     -> new int[]{0xFF003FA5, 0xFFFFFFFF};
            case "austria"      -> new int[]{0xFFED2939, 0xFFFFFFFF};
            case "hungary"      -> new int[]{0xFF477050, 0xFFFFFFFF};
            case "czech republic", "czechia" -> new int[]{0xFFD7141A, 0xFF11457E};
            case "slovakia"     -> new int[]{0xFF0B4EA2, 0xFFFFFFFF};
            case "slovenia"     -> new int[]{0xFF003DA5, 0xFFFFFFFF};
            case "serbia"       -> new int[]{0xFFC6363C, 0xFF0C4076};
            case "bosnia"       -> new int[]{0xFF002395, 0xFFFFCD00};
            case "russia"       -> new int[]{0xFFFFFFFF, 0xFFCC0000};
            case "georgia"      -> new int[]{0xFFFFFFFF, 0xFFFF0000};
            case "ecuador"      -> new int[]{0xFFFFD100, 0xFF002D62};
            case "peru"         -> new int[]{0xFFFFFFFF, 0xFFD91023};
            case "chile"        -> new int[]{0xFFD52B1E, 0xFFFFFFFF};
            case "paraguay"     -> new int[]{0xFFD52B1E, 0xFF0038A8};
            case "venezuela"    -> new int[]{0xFFCF142B, 0xFF003893};
            case "bolivia"      -> new int[]{0xFFD52B1E, 0xFFFFDE00};
            case "canada"       -> new int[]{0xFFFF0000, 0xFFFFFFFF};
            case "iran"         -> new int[]{0xFF239F40, 0xFFFFFFFF};
            case "saudi arabia" -> new int[]{0xFF006C35, 0xFFFFFFFF};
            case "australia"    -> new int[]{0xFF00843D, 0xFFFFCC00};
            case "india"        -> new int[]{0xFFFF9933, 0xFF138808};
            case "china"        -> new int[]{0xFFCC0000, 0xFFFFDE00};
            case "liberia"      -> new int[]{0xFFBF0A30, 0xFF002868};
            case "togo"         -> new int[]{0xFF006A4E, 0xFFFFCC00};
            case "algeria"      -> new int[]{0xFF006233, 0xFFFFFFFF};
            case "israel"       -> new int[]{0xFF003399, 0xFFFFFFFF};
            case "armenia"      -> new int[]{0xFFD90012, 0xFFF2A800};
            case "mali"         -> new int[]{0xFF009A00, 0xFFFFCC00};
            case "northern ireland" -> new int[]{0xFF009A44, 0xFFFFFFFF};
            default             -> new int[]{0xFF334466, 0xFF6688AA};
        };
    }

    // =========================================================================
    //  CardColors value type
    // =========================================================================

    private static int hsvToArgb(float h, float s, float v, int alpha) {
        return RarityEffectRenderer.hsvToArgb(h, s, v, alpha);
    }

    /**
     * Immutable, and each call to of() builds a new instance.
     */
    public static final class CardColors {
        public final int bg;
        public final int topGrad;
        public final int accent;
        public final int nameColor;

        private CardColors(int bg, int topGrad, int accent, int nameColor) {
            this.bg = bg;
            this.topGrad = topGrad;
            this.accent = accent;
            this.nameColor = nameColor;
        }

        /**
         * The switch has no default, so adding a CardRarity constant stops compilation until it
         * gets a case here. Every topGrad has alpha 0x66, letting bg show through, while bg,
         * accent and nameColor are opaque.
         */
        public static CardColors of(Card card) {
            return switch (card.rarity()) {
                case COMMON    -> new CardColors(0xFF1A1A2E, 0x661A1A4E, 0xFFAAAAAA, 0xFFDDDDDD);
                case UNCOMMON  -> new CardColors(0xFF0D2B0D, 0x660D3B0D, 0xFF44BB44, 0xFF88FF88);
                case RARE      -> new CardColors(0xFF0D1A3A, 0x660D2A5A, 0xFF4488FF, 0xFF88AAFF);
                case EPIC      -> new CardColors(0xFF1A0D2E, 0x66280D4E, 0xFFAA44FF, 0xFFCC88FF);
                case LEGENDARY -> new CardColors(0xFF2E2000, 0x664E3800, 0xFFFFCC00, 0xFFFFDD44);
                case HOLOGRAPHIC -> new CardColors(0xFF002E2E, 0x66004E4E, 0xFF00FFFF, 0xFF88FFFF);
                case UNIQUE    -> new CardColors(0xFF1A1400, 0x66302600, 0xFFFFD700, 0xFFFFD700);
            };
        }
    }
}
