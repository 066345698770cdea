/*
 * Draws a card album screen with a stats header and completion bar, a row of search and filter
 * controls, a paginated card grid, a page footer, and a tooltip for the hovered discovered card.
 * Any text edit or filter button press goes through applyFilters, which hands a new CardFilter to
 * the CardSearchModel and returns to page 0. refreshPage then asks the model for a page sized by
 * the grid that init computed, and enables the paging buttons to match. Each frame draws the
 * header, then the grid, which records the card under the mouse, then the footer, then the
 * tooltip.
 */
package com.sylefen.client.gui.album;

import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.card.CardVariant;
import com.sylefen.client.render.CardTextureRenderer;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Tela principal do Álbum — busca, filtros, grade paginada e tooltip. */
public final class AlbumScreen extends class_437 {

    /**
     * Card cells are drawn at this fixed size in every column. Only the number of columns and rows
     * changes with the window size.
     */
    private static final int CARD_W    = 68;
    private static final int CARD_H    = 92;
    private static final int GAP_X     = 8;
    private static final int GAP_Y     = 8;
    private static final int MARGIN_X  = 14;
    private static final int HEADER_H  = 52;
    private static final int FILTERS_H = 24;
    private static final int FOOTER_H  = 26;

    // Cores
    private static final int C_TEXT     = 0xFFFFFFFF;
    private static final int C_SUBTEXT  = 0xFFB0B0B0;
    private static final int C_DIM      = 0xFF606060;
    private static final int C_GOLD     = 0xFFFFD700;
    private static final int C_UNKNOWN  = 0xFF1A1A1A;
    private static final int C_PANEL    = 0xCC101018;
    private static final int C_TOOLTIP  = 0xEE0A0A14;

    // Backend
    private final CardSearchModel model;

    // Stats pré-computados no construtor
    private final String statLine1;
    private final String statLine2;
    private final double completionPct;

    // Sistema de filtros por seleção de opções
    private final FilterOptions<String>      countryOpts;
    private final FilterOptions<Integer>     yearOpts;
    private final FilterOptions<CardRarity>  rarityOpts  = new FilterOptions<>(List.of(CardRarity.values()));
    private final FilterOptions<CardVariant> variantOpts = new FilterOptions<>(List.of(CardVariant.values()));

    // Widgets
    private class_342 searchField;
    private class_4185 btnCountry, btnYear, btnRarity, btnVariant, btnClear;
    private class_4185 btnPrev, btnNext;

    // Paginação
    private int page = 0;
    private AlbumPage curPage = AlbumPage.empty();

    // Layout da grade (calculado em init)
    private int gridLeft, gridTop, cols, rows, pageSize;

    // Hover para tooltip
    private CardEntry hoveredEntry = null;
    private int hoveredX, hoveredY;

    /**
     * The model's counts never change after it is built, so both stat lines and the completion
     * percentage are formatted once here and reused every frame.
     */
    public AlbumScreen(CardSearchModel model) {
        super(class_2561.method_43470("Football Collection — Álbum"));
        this.model         = model;
        this.completionPct = model.getCompletionPercentage();
        // Country and year options come from the model already sorted and free of duplicates, so
        // cycling a button walks them in that order.
        this.countryOpts   = new FilterOptions<>(model.getAvailableCountries());
        this.yearOpts      = new FilterOptions<>(model.getAvailableYears());

        statLine1 = String.format(Locale.ROOT,
                "Descobertas: %d  |  Faltando: %d  |  Total: %d",
                model.getDiscoveredCount(), model.getMissingCount(), model.getTotalCardCount());
        statLine2 = String.format(Locale.ROOT,
                "Conclusão: %.1f%%  |  Pacotes abertos: %d  |  Repetidas: %d",
                completionPct, model.getTotalOpenedPacks(), model.getTotalDuplicates());
    }

    // ── Layout ──────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        // With a zero-sized window, no layout or widgets are built. searchField stays null, which
        // applyFilters and clearFilters check for.
        if (field_22789 == 0 || field_22790 == 0) return;

        // ── Grade central ─────────────────────────────────────────────────
        int availW = field_22789 - MARGIN_X * 2;
        // For a width of 400, availW is 372, giving (372 + 8) / 76 = 5 columns. The grid width is
        // then 5*68 + 4*8 = 372, so gridLeft is 14. GAP_X is added to availW because the last card
        // has no gap after it.
        cols = Math.max(1, (availW + GAP_X) / (CARD_W + GAP_X));
        int gridW = cols * CARD_W + (cols - 1) * GAP_X;
        gridLeft  = (field_22789 - gridW) / 2;
        gridTop   = HEADER_H + FILTERS_H + 6;

        // For a height of 300, gridTop is 82 and availH is 300 - 82 - 26 - 4 = 188. That gives
        // (188 + 8) / 100 = 1 row, so the page size is 5.
        int availH = field_22790 - gridTop - FOOTER_H - 4;
        rows       = Math.max(1, (availH + GAP_Y) / (CARD_H + GAP_Y));
        pageSize   = cols * rows;

        // ── Linha de filtros ───────────────────────────────────────────────
        int filterY = HEADER_H + (FILTERS_H - 18) / 2;
        int cx      = field_22789 / 2;
        int fw      = 82;
        int fgap    = 4;
        // The 142 covers the 138-wide search field plus its gap, then come four filter buttons
        // with their gaps and the clear button. The whole row is centred around cx.
        int totalFW = 142 + fw * 4 + fgap * 4 + 90;
        int fx0     = cx - totalFW / 2;

        // When init runs again, for example after a resize, the typed text is read from the old
        // field before the new field replaces it. The active filter is kept in the model, so the
        // text is kept here as well.
        String search = searchField != null ? searchField.method_1882() : ""; // mantida ao reiniciar a tela
        searchField = method_37063(
                new class_342(field_22793, fx0, filterY, 138, 18,
                           class_2561.method_43470("Pesquisar")));
        searchField.method_1852(search);
        searchField.method_1887(search.isEmpty() ? "Nome ou país..." : "");
        // The listener is attached after the text is restored, and it refilters on every
        // keystroke. The placeholder shows only while the field is empty.
        searchField.method_1863(t -> {
            searchField.method_1887(t.isEmpty() ? "Nome ou país..." : "");
            applyFilters();
        });
        method_48265(searchField);

        int bx = fx0 + 142;
        // Each filter button advances its options one step, relabels itself and refilters. Because
        // the label is read back from FilterOptions, the button always shows the current
        // selection.
        btnCountry = method_37063(class_4185.method_46430(countryLabel(), b -> {
            countryOpts.cycle(); b.method_25355(countryLabel()); applyFilters();
        }).method_46434(bx, filterY, fw, 18).method_46431());
        bx += fw + fgap;

        btnYear = method_37063(class_4185.method_46430(yearLabel(), b -> {
            yearOpts.cycle(); b.method_25355(yearLabel()); applyFilters();
        }).method_46434(bx, filterY, fw, 18).method_46431());
        bx += fw + fgap;

        btnRarity = method_37063(class_4185.method_46430(rarityLabel(), b -> {
            rarityOpts.cycle(); b.method_25355(rarityLabel()); applyFilters();
        }).method_46434(bx, filterY, fw, 18).method_46431());
        bx += fw + fgap;

        btnVariant = method_37063(class_4185.method_46430(variantLabel(), b -> {
            variantOpts.cycle(); b.method_25355(variantLabel()); applyFilters();
        }).method_46434(bx, filterY, fw, 18).method_46431());
        bx += fw + fgap;

        btnClear = method_37063(class_4185.method_46430(class_2561.method_43470("✕ Limpar"), b -> {
            clearFilters();
        }).method_46434(bx, filterY, 86, 18).method_46431());

        // ── Paginação ──────────────────────────────────────────────────────
        int footerY = field_22790 - FOOTER_H + 4;
        btnPrev = method_37063(class_4185.method_46430(class_2561.method_43470("❮ Anterior"), b -> {
            page = Math.max(0, page - 1); refreshPage();
        }).method_46434(cx - 118, footerY, 108, 18).method_46431());
        btnNext = method_37063(class_4185.method_46430(class_2561.method_43470("Próxima ❯"), b -> {
            // page may go past the last page here. refreshPage fixes it using the clamped index
            // that getPage returns.
            page++; refreshPage();
        }).method_46434(cx + 10, footerY, 108, 18).method_46431());

        // This reuses the current page with the new pageSize. If the grid shrank, getPage clamps
        // the index to the last existing page.
        refreshPage();
    }

    // ── Render ──────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        renderHeader(ctx);
        // renderGrid must run before the tooltip check, because it clears and then sets
        // hoveredEntry and its coordinates for this frame. The tooltip is drawn last so it covers
        // the cards.
        renderGrid(ctx, mouseX, mouseY);
        renderFooter(ctx);
        // Undiscovered cards show no tooltip, so their name, country and rarity stay hidden.
        if (hoveredEntry != null && hoveredEntry.discovered()) {
            renderTooltip(ctx, hoveredEntry, hoveredX, hoveredY);
        }
    }

    /** O álbum não pausa o jogo. */
    @Override
    public boolean method_25421() { return false; }

    // ── Header ──────────────────────────────────────────────────────────────

    private void renderHeader(class_332 ctx) {
        int cx = field_22789 / 2;
        ctx.method_27534(field_22793, field_22785, cx, 5, C_TEXT);
        ctx.method_27534(field_22793, class_2561.method_43470(statLine1), cx, 17, C_SUBTEXT);
        ctx.method_27534(field_22793, class_2561.method_43470(statLine2), cx, 28, C_SUBTEXT);

        // Barra de progresso
        int barW = Math.min(320, field_22789 - 40);
        int barX  = cx - barW / 2;
        int barY  = 40;
        int barH  = 6;

        ctx.method_25294(barX, barY, barX + barW, barY + barH, 0xFF222233);
        // The fill is truncated to whole pixels. For example, with a 320-wide bar at 62.5%, 200
        // pixels are filled in the blue colour for 50% and above.
        int filled = (int) (barW * completionPct / 100.0);
        int barColor = completionPct >= 100.0 ? C_GOLD
                     : completionPct >= 75.0  ? 0xFF44BB44
                     : completionPct >= 50.0  ? 0xFF4A90E2
                     :                          0xFFBB4444;
        // At 0% the filled part is skipped, leaving only the dark track and its border.
        if (filled > 0) ctx.method_25294(barX, barY, barX + filled, barY + barH, barColor);
        // Borda sutil
        ctx.method_25294(barX,          barY,          barX + barW, barY + 1,       0xFF404060);
        ctx.method_25294(barX,          barY + barH-1, barX + barW, barY + barH,    0xFF404060);
        ctx.method_25294(barX,          barY,          barX + 1,    barY + barH,    0xFF404060);
        ctx.method_25294(barX + barW-1, barY,          barX + barW, barY + barH,    0xFF404060);
    }

    // ── Grade ────────────────────────────────────────────────────────────────

    private void renderGrid(class_332 ctx, int mouseX, int mouseY) {
        // The hover is cleared every frame, so the tooltip disappears once the mouse leaves the
        // cards.
        hoveredEntry = null;
        List<CardEntry> entries = curPage.entries();

        // This check needs at least one card in the registry. An empty registry skips it and gets
        // the data message below instead.
        if (entries.isEmpty() && model.getTotalCardCount() > 0) {
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Nenhuma carta corresponde aos filtros."),
                    field_22789 / 2, gridTop + 40, C_SUBTEXT);
            return;
        }
        if (model.getTotalCardCount() == 0) {
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Nenhuma carta carregada — verifique os dados do mod."),
                    field_22789 / 2, gridTop + 40, C_DIM);
            return;
        }

        // The entries never outnumber pageSize, which is cols*rows. So the row computed by i /
        // cols stays below rows and the cards fit the grid.
        for (int i = 0; i < entries.size(); i++) {
            int col  = i % cols;
            int row  = i / cols;
            int cardX = gridLeft + col * (CARD_W + GAP_X);
            int cardY = gridTop  + row * (CARD_H + GAP_Y);
            CardEntry entry = entries.get(i);

            renderCard(ctx, entry, cardX, cardY);

            // The bounds exclude the right and bottom edges. The gaps between cards therefore
            // hover nothing, and at most one card matches.
            if (mouseX >= cardX && mouseX < cardX + CARD_W
                    && mouseY >= cardY && mouseY < cardY + CARD_H) {
                hoveredEntry = entry;
                hoveredX = mouseX;
                hoveredY = mouseY;
                drawBorderHighlight(ctx, cardX, cardY, CARD_W, CARD_H, 0xFFFFFFAA);
            }
        }
    }

    private void renderCard(class_332 ctx, CardEntry entry, int x, int y) {
        // Unknown cards are drawn as a placeholder and get no rarity border or copy badge.
        if (!entry.discovered()) {
            renderUnknownCard(ctx, x, y);
            return;
        }

        Card card = entry.card();
        int rCol  = rarityColor(card.rarity());

        // Clip para não transbordar a área da carta
        ctx.method_44379(x, y, x + CARD_W, y + CARD_H);

        // The card art is drawn inside the scissor area set just before it, so nothing spills past
        // the 68×92 cell.
        CardTextureRenderer.drawCard(ctx, field_22793, card, x, y, CARD_W, CARD_H);

        ctx.method_44380();

        // Borda de raridade (fora do scissor para não cortar)
        ctx.method_25294(x,              y,               x + 2,          y + CARD_H, rCol);
        // The rarity frame is 2 pixels thick on all four sides and is drawn over the edges of the
        // card art.
        ctx.method_25294(x + CARD_W - 2, y,               x + CARD_W,     y + CARD_H, rCol);
        ctx.method_25294(x,              y,               x + CARD_W,     y + 2,      rCol);
        ctx.method_25294(x,              y + CARD_H - 2,  x + CARD_W,     y + CARD_H, rCol);

        // Contador de cópias (canto superior direito)
        if (entry.ownedCount() > 1) {
            String badge = "×" + entry.ownedCount();
            // The badge background is the text width plus 4 pixels of padding, aligned to the
            // card's right edge just inside the border.
            int bw = field_22793.method_1727(badge) + 4;
            ctx.method_25294(x + CARD_W - bw - 1, y + 2, x + CARD_W - 2, y + 12, 0xDD000000);
            ctx.method_27535(field_22793, class_2561.method_43470(badge),
                    x + CARD_W - bw + 1, y + 3, C_GOLD);
        }
    }

    private void renderUnknownCard(class_332 ctx, int x, int y) {
        ctx.method_25294(x, y, x + CARD_W, y + CARD_H, 0xFF141420);

        // Borda
        ctx.method_25294(x,            y,            x+CARD_W,   y+1,       0xFF2A2A3A);
        ctx.method_25294(x,            y+CARD_H-1,   x+CARD_W,   y+CARD_H,  0xFF2A2A3A);
        ctx.method_25294(x,            y,            x+1,        y+CARD_H,  0xFF2A2A3A);
        ctx.method_25294(x+CARD_W-1,   y,            x+CARD_W,   y+CARD_H,  0xFF2A2A3A);

        // "?" centralizado
        ctx.method_27534(field_22793, class_2561.method_43470("?"),
                x + CARD_W / 2, y + CARD_H / 2 - 10, 0xFF303050);

        // "???" abaixo
        ctx.method_27534(field_22793, class_2561.method_43470("???"),
                x + CARD_W / 2, y + CARD_H - 20, 0xFF252535);
    }

    // ── Tooltip ─────────────────────────────────────────────────────────────

    private void renderTooltip(class_332 ctx, CardEntry entry, int mx, int my) {
        Card card = entry.card();
        int rCol  = rarityColor(card.rarity());
        CardTextureRenderer.CardColors cc = CardTextureRenderer.CardColors.of(card);

        // The fourth line is blank when no copies are owned. It still takes up height, because
        // tipH counts every element of the array.
        String[] lines = {
                card.playerName(),
                card.country() + "  ·  " + card.year(),
                card.rarity().name() + " — " + card.variant().name(),
                entry.ownedCount() > 0 ? "Cópias: " + entry.ownedCount() : ""
        };

        int maxW = 0;
        // Blank lines are left out of the width, and 12 pixels are added for the accent strip and
        // side padding.
        for (String l : lines) if (!l.isEmpty()) maxW = Math.max(maxW, field_22793.method_1727(l));
        maxW += 12;
        int lineH = 11;
        int tipH  = lines.length * lineH + 10;

        // The tooltip normally sits 10 pixels to the right of the cursor and centred on it
        // vertically. If it would pass within 4 pixels of the right edge, it flips to the left of
        // the cursor. It is then pushed up from the bottom edge, and the final clamp keeps its top
        // at least 2 pixels from the screen top.
        int tx = mx + 10;
        int ty = my - tipH / 2;
        if (tx + maxW > field_22789 - 4) tx = mx - maxW - 6;
        if (ty + tipH > field_22790 - 4) ty = field_22790 - tipH - 4;
        if (ty < 2) ty = 2;

        ctx.method_25294(tx, ty, tx + maxW, ty + tipH, C_TOOLTIP);
        ctx.method_25294(tx,            ty,            tx + 3,         ty + tipH,  rCol);
        ctx.method_25294(tx,            ty,            tx + maxW,      ty + 1,     rCol);
        ctx.method_25294(tx,            ty + tipH - 1, tx + maxW,      ty + tipH,  0xFF303050);
        ctx.method_25294(tx + maxW - 1, ty,            tx + maxW,      ty + tipH,  0xFF303050);

        // The colours match the lines by index: name, country and year, rarity and variant, then
        // copies.
        int[] colors = { cc.nameColor, C_SUBTEXT, rCol, C_GOLD };
        int ly = ty + 5;
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].isEmpty()) {
                ctx.method_27535(field_22793, class_2561.method_43470(lines[i]), tx + 7, ly, colors[i]);
            }
            ly += lineH;
        }
    }

    // ── Footer / Paginação ───────────────────────────────────────────────────

    private void renderFooter(class_332 ctx) {
        String pageText = curPage.totalResults() == 0
                ? "Nenhum resultado"
                : String.format(Locale.ROOT, "Pág. %d / %d  —  %d carta(s)",
                        curPage.pageIndex() + 1, curPage.totalPages(), curPage.totalResults());
        ctx.method_27534(field_22793, class_2561.method_43470(pageText),
                field_22789 / 2, field_22790 - FOOTER_H + 5, C_TEXT);
    }

    // ── Helpers de borda e labels ───────────────────────────────────────────

    private void drawBorderHighlight(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x,         y,         x+w,   y+1,   color);
        ctx.method_25294(x,         y+h-1,     x+w,   y+h,   color);
        ctx.method_25294(x,         y,         x+1,   y+h,   color);
        ctx.method_25294(x+w-1,     y,         x+w,   y+h,   color);
    }

    // ── Lógica de filtros ────────────────────────────────────────────────────

    private void applyFilters() {
        // No filter is sent before init has built the search field, because its text is part of
        // every filter.
        if (searchField == null) return;
        // setFilter returns early when this filter equals the active one, so pressing a button
        // twice without a change costs nothing.
        model.setFilter(new CardFilter(
                searchField.method_1882(),
                countryOpts.selected(),
                yearOpts.selected(),
                rarityOpts.selected(),
                variantOpts.selected()));
        // A new filter always starts from the first page, because the old page index may not exist
        // in the new results.
        page = 0;
        refreshPage();
    }

    private void clearFilters() {
        if (searchField != null) {
            searchField.method_1852("");
            searchField.method_1887("Nome ou país...");
        }
        countryOpts.reset(); yearOpts.reset();
        rarityOpts.reset();  variantOpts.reset();
        if (btnCountry != null) btnCountry.method_25355(countryLabel());
        if (btnYear    != null) btnYear.method_25355(yearLabel());
        if (btnRarity  != null) btnRarity.method_25355(rarityLabel());
        if (btnVariant != null) btnVariant.method_25355(variantLabel());
        // Calling this explicitly makes the reset reach the model and send the view back to page
        // 0.
        applyFilters();
    }

    private void refreshPage() {
        curPage = model.getPage(page, pageSize);
        // Adopting the clamped index keeps page within range. Without it, pressing Next repeatedly
        // would push page past the last page, and Previous would take several presses to come
        // back.
        page    = curPage.pageIndex();
        // The paging buttons are disabled at the ends, so Previous is off on the first page and
        // Next is off on the last.
        if (btnPrev != null) btnPrev.field_22763 = curPage.hasPreviousPage();
        if (btnNext != null) btnNext.field_22763 = curPage.hasNextPage();
    }

    private class_2561 countryLabel() {
        return class_2561.method_43470(countryOpts.label("País",  c -> c));
    }
    private class_2561 yearLabel() {
        return class_2561.method_43470(yearOpts.label("Ano",      String::valueOf));
    }
    private class_2561 rarityLabel() {
        return class_2561.method_43470(rarityOpts.label("Raridade", Enum::name));
    }
    private class_2561 variantLabel() {
        return class_2561.method_43470(variantOpts.label("Variante", Enum::name));
    }

    /**
     * The switch expression has no default, so adding a CardRarity constant without a case here
     * stops compilation.
     */
    private static int rarityColor(CardRarity r) {
        return switch (r) {
            case COMMON      -> 0xFFB0B0B0;
            case UNCOMMON    -> 0xFF55C75A;
            case RARE        -> 0xFF4A90E2;
            case EPIC        -> 0xFFA64AE2;
            case LEGENDARY   -> 0xFFE2A64A;
            case HOLOGRAPHIC -> 0xFF4AE2D8;
            case UNIQUE      -> 0xFFE24A6F;
        };
    }

    // ── Inner class: ciclo de opções de filtro ───────────────────────────────

    private static final class FilterOptions<T> {
        private final List<T> values;
        /**
         * Index -1 means no selection. Any other value is a position in values.
         */
        private int idx = -1; // -1 = sem filtro

        FilterOptions(List<T> values) { this.values = values; }

        void cycle() {
            if (values.isEmpty()) return;
            // Selection advances through each value and then wraps back to no filter. With three
            // values, the index goes -1, 0, 1, 2, -1.
            idx = (idx + 1 >= values.size()) ? -1 : idx + 1;
        }

        void reset() { idx = -1; }

        Optional<T> selected() {
            // selected() returns an Optional instead of null because CardFilter rejects null
            // criteria and treats an empty Optional as no criterion.
            return idx < 0 ? Optional.empty() : Optional.of(values.get(idx));
        }

        String label(String prefix, Function<T, String> fmt) {
            return selected()
                    .map(v -> prefix + ": " + fmt.apply(v))
                    .orElse(prefix + ": Todos");
        }
    }
}
