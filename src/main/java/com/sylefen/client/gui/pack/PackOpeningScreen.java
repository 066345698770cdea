package com.sylefen.client.gui.pack;

import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.client.render.CardTextureRenderer;
import com.sylefen.pack.PackResult;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;

/**
 * Tela completa de abertura de pacote.
 *
 * Fases:
 *   PACK_ENTERING  → pacote entra na tela
 *   PACK_IDLE      → pacote aguardando
 *   PACK_OPENING   → pacote abrindo
 *   CARD_REVEALING → cartas aparecem uma por uma com animações por raridade
 *   ALL_REVEALED   → resumo + botão continuar
 *
 * Clique esquerdo / Escape → pula para o fim (exceto durante timelines bloqueantes).
 */
public final class PackOpeningScreen extends class_437 {

    // ───── DIMENSÕES ────────────────────────────────────────────────────────
    private static final int PACK_WIDTH     = 160;
    /**
     * Pack texture size and texture-sheet size. The fade overlay reuses these values, multiplied
     * by the current pack scale.
     */
    private static final int PACK_HEIGHT    = 220;
    private static final int CARD_WIDTH     = 110;
    private static final int CARD_HEIGHT    = 150;
    private static final int CARD_SPACING   = 8;
    private static final int GLOW_PADDING   = 5;
    /**
     * The text rows sit 4, 15, 26 and 37 px below the top of this panel. The NOVA/REPETIDA strip
     * covers the bottom 14 px, so new rows must stay above 46 px.
     */
    private static final int INFO_PANEL_H   = 60;

    // ───── TEXTURAS ─────────────────────────────────────────────────────────
    private static final class_2960 PACK_TEXTURE_ID =
        class_2960.method_60655("sylefen", "textures/gui/pack_card.png");

    // ───── CORES ────────────────────────────────────────────────────────────
    private static final int COLOR_TEXT_PRIMARY    = 0xFFFFFFFF;
    private static final int COLOR_TEXT_SECONDARY  = 0xFFB0B0B0;
    private static final int COLOR_TAG_NEW         = 0xFF44AA44;
    private static final int COLOR_TAG_DUP         = 0xFF606060;
    private static final int COLOR_HINT            = 0xFFA0A0A0;
    private static final int COLOR_INFO_OVERLAY    = 0xCC060606; // Mais opaco para legibilidade
    private static final int COLOR_PACK_BG         = 0xE0182030; // Fundo da tela
    private static final int COLOR_CARD_UNDISCOV   = 0xE0222222; // Cinza escuro

    // ───── ESTADO ───────────────────────────────────────────────────────────
    private final PackOpeningAnimator animator;
    private final PackTextureProvider textureProvider;
    private final VisualEffectManager effects;

    // Timelines por carta
    private CardRevealTimeline[] timelines;
    private boolean timelinesStarted = false;
    private boolean skipRequested = false; // clique/Escape: as próximas cartas também são puladas
    
    // Sequential reveal tracking
    private int activeCardIndex = 0;
    /**
     * Value of localTick when the current card became active. Slide progress is measured from this
     * tick.
     */
    private int activeCardStartTick = 0;
    private int localTick = 0;
    /**
     * Used as a divisor in the slide progress, so it must stay above zero.
     */
    private static final int TICKS_CARD_SLIDE = 7; // Duração do slide de cada carta

    // Labels pré-computados por carta
    private final String[] cardLine1;
    private final String[] cardLine2;
    private final String[] cardTagLabel;
    private final int[] cardTagColor;

    // Som: rastrear qual carta já teve som tocado
    private final boolean[] cardRevealSoundPlayed;

    /**
     * Starts as null, so the first tick always counts as a phase change and fires the entering
     * effect.
     */
    private PackOpeningPhase previousPhase = null;
    private class_4185 continueButton;
    /**
     * Kept across re-inits so that method_25426 can re-add a button that was already shown.
     */
    private boolean continueButtonAdded = false;

    // ─────────────────────────────────────────────────────────────────────────
    //  CONSTRUCTOR
    // ─────────────────────────────────────────────────────────────────────────

    /** Construtor com fallback procedural (sem texturas customizadas). */
    public PackOpeningScreen(PackResult result) {
        this(result, PackTextureProvider.PROCEDURAL);
    }

    /** Construtor principal com textureProvider injetável. */
    public PackOpeningScreen(PackResult result, PackTextureProvider textureProvider) {
        super(class_2561.method_43470("Football Collection — Pacote"));
        this.animator = new PackOpeningAnimator(result);
        this.textureProvider = textureProvider;
        this.effects = new VisualEffectManager();

        // Every per-card array has totalCardCount slots but is indexed by position in entries().
        // The two counts must match.
        int count = result.totalCardCount();
        this.cardLine1   = new String[count];
        this.cardLine2   = new String[count];
        this.cardTagLabel = new String[count];
        this.cardTagColor = new int[count];
        this.cardRevealSoundPlayed = new boolean[count];
        this.timelines = new CardRevealTimeline[count];
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  INIT
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        int btnW = 120;
        int btnH = 20;
        // The button is centred horizontally, with its top 36 px above the bottom edge. It is
        // rebuilt on every init, so it follows the current screen size.
        int btnX = this.field_22789 / 2 - btnW / 2;
        int btnY = this.field_22790 - 36;

        this.continueButton = class_4185.method_46430(
            class_2561.method_43470("Continuar"), btn -> this.method_25419()
        ).method_46434(btnX, btnY, btnW, btnH).method_46431();

        // Adicionado no tick quando todas as timelines terminam (de novo aqui, se a tela é reiniciada)
        if (continueButtonAdded) method_37063(continueButton);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  TICK
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void method_25393() {
        // The animator and effects advance before the phase is read, so transitions are detected
        // on the tick they happen.
        animator.tick();
        effects.tick();

        // Detectar transições de fase
        PackOpeningPhase phase = getEffectivePhase(0f);
        // Effects fire only on a change, never again while the phase holds.
        if (phase != previousPhase) {
            if (phase == PackOpeningPhase.PACK_ENTERING) {
                effects.onPackEntering();
            } else if (phase == PackOpeningPhase.PACK_OPENING) {
                effects.onPackOpening();
            }
            previousPhase = phase;
        }

        // Inicializar timelines quando a fase de revelação começa
        if ((phase == PackOpeningPhase.CARD_REVEALING || phase == PackOpeningPhase.ALL_REVEALED) && !timelinesStarted) {
            // ALL_REVEALED is included so a skip that jumps the animator straight to the end still
            // starts the timelines.
            initTimelines();
            timelinesStarted = true;
        }

        // Tick timelines and sequential logic
        if (timelinesStarted && activeCardIndex < timelines.length) {
            // localTick only advances while a card is still in sequence. It stops after the last
            // card, freezing all slide progress at 1.
            localTick++;
            List<PackResult.Entry> entries = animator.getResult().entries();
            CardRevealTimeline tl = timelines[activeCardIndex];
            
            // The sequence advances only once the active slot holds a timeline.
            if (tl != null) {
                tl.tick();

                // Play reveal sound early once the card flips to face
                if (!cardRevealSoundPlayed[activeCardIndex] && tl.isRevealed()) {
                    effects.onCardRevealStart(entries.get(activeCardIndex));
                    cardRevealSoundPlayed[activeCardIndex] = true;
                }
                
                // If current timeline done, transition
                if (tl.isFinished()) {
                    // The next card's slide starts from this tick, so its progress restarts at 0.
                    activeCardIndex++;
                    activeCardStartTick = localTick;
                    
                    // Create next timeline
                    if (activeCardIndex < timelines.length) {
                        // Timelines are created one at a time. Cards after the active one have no
                        // timeline yet.
                        startTimeline(activeCardIndex);
                    }
                }
            }
        }

        // Adicionar botão quando tudo revelado
        if (!continueButtonAdded && allTimelinesFinished()) {
            // Added exactly once. With zero cards this becomes true on the same tick the timelines
            // start.
            method_37063(continueButton);
            continueButtonAdded = true;
        }
    }

    /**
     * Only the first card's timeline is created here. The rest are chained from method_25393 as
     * each one finishes.
     */
    private void initTimelines() {
        List<PackResult.Entry> entries = animator.getResult().entries();
        if (!entries.isEmpty()) {
            startTimeline(0);
        }
    }

    /** Cria a timeline da carta {@code index}; depois de um clique/Escape ela já começa pulada. */
    private void startTimeline(int index) {
        // The kind of timeline depends on the card's rarity.
        timelines[index] = CardRevealTimeline.create(animator.getResult().entries().get(index).card().rarity());
        // A skip requested earlier also applies to cards whose timeline is created later.
        if (skipRequested) timelines[index].skipIfAllowed();
    }

    /** Clique/Escape: pula as timelines em curso e as das cartas seguintes. */
    private void skipReveals() {
        // Skips timelines that already exist. skipRequested covers the ones not created yet.
        if (timelinesStarted) {
            for (CardRevealTimeline tl : timelines) if (tl != null) tl.skipIfAllowed();
        }
        skipRequested = true;
        animator.skipToEnd();
    }

    private boolean allTimelinesFinished() {
        if (!timelinesStarted) return false;
        // Finished means the active index has passed the last card.
        return activeCardIndex >= timelines.length;
    }

    /**
     * Returns the sequential slide progress of the card.
     * Computes continuously based on localTick.
     */
    private float getSequentialCardRevealProgress(int cardIndex, float delta) {
        // Earlier cards are fully in place and later cards are hidden. Only the active card is
        // mid-slide.
        if (cardIndex < activeCardIndex) return 1.0f;
        if (cardIndex > activeCardIndex) return 0.0f;
        
        // Example: 3 ticks since start plus delta 0.5 gives t = 3.5. Then 3.5 / 7 = 0.5, which
        // eases to 0.875.
        float t = localTick - activeCardStartTick + delta;
        if (t <= 0f) return 0f;
        if (t >= TICKS_CARD_SLIDE) return 1f;
        return easeOutCubic(t / TICKS_CARD_SLIDE);
    }

    private static float easeOutCubic(float x) {
        // Maps 0 to 0 and 1 to 1, with a fast start. For x = 0.5: (-0.5)^3 + 1 = 0.875.
        float shifted = x - 1f;
        return shifted * shifted * shifted + 1f;
    }

    private PackOpeningPhase getEffectivePhase(float delta) {
        PackOpeningPhase phase = animator.getPhase(delta);
        // Se o animator diz ALL_REVEALED mas as timelines ainda não terminaram,
        // mantém CARD_REVEALING para que a tela continue sendo atualizada
        if (phase == PackOpeningPhase.ALL_REVEALED && timelinesStarted && !allTimelinesFinished()) {
            return PackOpeningPhase.CARD_REVEALING;
        }
        return phase;
    }

    /** Retorna true se existe timeline não-skippable ainda não completada. */
    private boolean anyBlockingTimelineActive() {
        // Blocking means not skippable and not finished. It swallows clicks and the key check, and
        // hides the hint.
        if (!timelinesStarted) return false;
        for (int i = 0; i < timelines.length; i++) {
            CardRevealTimeline tl = timelines[i];
            if (tl != null && !tl.isSkippable() && !tl.isFinished()) return true;
        }
        return false;
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  RENDER
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background
        context.method_25294(0, 0, this.field_22789, this.field_22790, COLOR_PACK_BG);

        PackOpeningPhase phase = getEffectivePhase(delta);
        // Shake is rounded to whole pixels and shifts both the pack and the card row.
        int shakeX = Math.round(effects.getShakeOffsetX(delta));
        int shakeY = Math.round(effects.getShakeOffsetY(delta));

        // Screen dim overlay das timelines
        renderScreenDim(context, delta);

        // Renderizar cena
        if (phase == PackOpeningPhase.PACK_ENTERING
            || phase == PackOpeningPhase.PACK_IDLE
            || phase == PackOpeningPhase.PACK_OPENING) {
            // The pack phases and the card phases are disjoint, so the pack and the card row never
            // draw in the same frame.
            renderPack(context, delta, shakeX, shakeY);
        }

        if (phase == PackOpeningPhase.CARD_REVEALING
            || phase == PackOpeningPhase.ALL_REVEALED) {
            renderCardRow(context, delta, shakeX, shakeY);
            renderHintText(context, phase);
        }

        // The dim overlay is drawn before the scene and the title after it, so only the background
        // is darkened.
        renderTitle(context);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** Overlay escuro conforme o maior dim pedido pelas timelines. */
    private void renderScreenDim(class_332 context, float delta) {
        if (!timelinesStarted) return;
        float maxDim = 0f;
        for (CardRevealTimeline tl : timelines) {
            if (tl != null) {
                float d = tl.getScreenDimAlpha(delta);
                if (d > maxDim) maxDim = d;
            }
        }
        // Alpha below about 2/255 is skipped. Dim values are expected in 0..1: 0.5 gives 127, i.e.
        // 0x7F000000. Anything above 1 would spill past the alpha byte.
        if (maxDim > 0.01f) {
            int dimAlpha = (int)(maxDim * 255);
            context.method_25294(0, 0, this.field_22789, this.field_22790, dimAlpha << 24);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  INPUT
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Se uma timeline está em fase travada,
        // ignora o clique completamente — não permite skip
        if (anyBlockingTimelineActive()) return true;

        PackOpeningPhase phase = getEffectivePhase(0f);

        // Only button 0 skips, and only while opening or revealing. In ALL_REVEALED the click goes
        // to the parent, so the button can be pressed.
        if (click.method_74245() == 0 &&
            (phase == PackOpeningPhase.CARD_REVEALING || phase == PackOpeningPhase.PACK_OPENING)) {
            skipReveals();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Durante timeline bloqueante, Escape também é ignorado
        if (anyBlockingTimelineActive()) return true;

        // When this key check passes outside ALL_REVEALED, it triggers a skip instead of reaching
        // the parent. In ALL_REVEALED it is passed on.
        if (input.method_74231()) {
            PackOpeningPhase phase = getEffectivePhase(0f);
            if (phase != PackOpeningPhase.ALL_REVEALED) {
                skipReveals();
                return true;
            }
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25421() { return false; }

    // ─────────────────────────────────────────────────────────────────────────
    //  RENDER: PACK
    // ─────────────────────────────────────────────────────────────────────────

    private void renderPack(class_332 context, float delta, int shakeX, int shakeY) {
        float scale = animator.getPackScale(delta);
        float yOff  = animator.getPackYOffset(delta);
        float alpha = animator.getPackAlpha(delta);

        // A fully faded pack is not drawn at all.
        if (alpha <= 0f) return;

        float cx = this.field_22789  / 2.0f + shakeX;
        // The pack's centre is 20 px above the screen centre, plus the animator's vertical offset.
        float cy = this.field_22790 / 2.0f - 20f + shakeY + yOff;

        // The texture is drawn without alpha. Fading is done with a black rectangle of alpha 255 -
        // packAlpha, which is skipped from 252 up. Example: alpha 0.5 gives packAlpha 127 and a
        // fade of 128, i.e. 0x80000000.
        int packAlpha = (int)(alpha * 255);

        Matrix3x2fStack ms = context.method_51448();
        ms.pushMatrix();

        // 1. Transformações (Centraliza e Escala)
        ms.translate(cx, cy);
        // Translating first makes the scale pivot on the pack centre. The texture is then drawn at
        // -w/2, -h/2.
        ms.scale(scale, scale);

        // 2. Desenho (Preenche o quadrado de 160x220)
        // O Resto do código usa CARD_WIDTH/HEIGHT (110/150) para cálculos de grid, 
        // mas a textura é desenhada na escala do pacote (160/220), então tudo funciona.
        context.method_25290(
            class_10799.field_56883, 
            PACK_TEXTURE_ID,
            -PACK_WIDTH / 2, -PACK_HEIGHT / 2,
            0f, 0f,
            PACK_WIDTH, PACK_HEIGHT,
            PACK_WIDTH, PACK_HEIGHT
        );

        ms.popMatrix();

        // 3. Fade Overlay (Usa width/height reais em tela, sem escala para ser uniforme)
        if (packAlpha < 252) {
            // The fade bounds are the scaled pack size in screen space. At scale 0.5 that is
            // 80x110 around (cx, cy).
            int pw = (int)(PACK_WIDTH * scale);
            int ph = (int)(PACK_HEIGHT * scale);
            int px = (int)(cx - pw / 2f);
            int py = (int)(cy - ph / 2f);
            
            // Overlay semi-transparente para o fade
            int fade = 255 - packAlpha;
            context.method_25294(px, py, px + pw, py + ph, fade << 24);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  RENDER: CARD ROW
    // ─────────────────────────────────────────────────────────────────────────

    private void renderCardRow(class_332 context, float delta, int shakeX, int shakeY) {
        List<PackResult.Entry> entries = animator.getResult().entries();
        int count = entries.size();

        // Layout horizontal
        int totalW = count * CARD_WIDTH + (count - 1) * CARD_SPACING;
        // Centres the row. Example: 5 cards take 5*110 + 4*8 = 582 px, starting 291 px left of
        // centre. With zero cards the loop does not run.
        int startX = this.field_22789  / 2 - totalW / 2 + shakeX;
        // Linha centralizada verticalmente, 10px acima do centro
        int baseY  = this.field_22790 / 2 - CARD_HEIGHT / 2 - 10 + shakeY;

        float time = animator.getContinuousTime(delta);

        for (int i = 0; i < count; i++) {
            // Use sequential reveal progress for slide animation
            float animReveal = getSequentialCardRevealProgress(i, delta);
            // Cards whose slide has not started are skipped entirely.
            if (animReveal <= 0f) continue;

            int cx = startX + i * (CARD_WIDTH + CARD_SPACING);
            
            CardRevealTimeline tl = (timelines != null && i < timelines.length) ? timelines[i] : null;

            // Slide-up: carta desliza de baixo para cima (animReveal for slide)
            int slideOff = (int)((1f - animReveal) * 180);
            // Y offset extra da timeline (LEGENDARY e UNIQUE)
            int timelineYOff = 0;
            // Only these two timeline types add an extra vertical offset.
            if (tl instanceof LegendaryRevealTimeline leg) {
                timelineYOff = (int) leg.getCardYOffset(delta);
            } else if (tl instanceof UniqueRevealTimeline unq) {
                timelineYOff = (int) unq.getCardYOffset(delta);
            }
            // The slide offset runs from 180 px at progress 0 to 0 at progress 1. At 0.875 it is
            // (int) 22.5 = 22.
            int drawY = baseY + slideOff + timelineYOff;

            // Cards still below the bottom edge are skipped.
            if (drawY >= this.field_22790) continue;

            PackResult.Entry entry = entries.get(i);
            Card card = entry.card();

            // 1. EFEITOS PRE-CARD
            if (tl != null) {
                tl.renderEffects(context, cx, drawY, CARD_WIDTH, CARD_HEIGHT, time, delta);
            }

            // Without a timeline, a card counts as revealed once its slide is complete.
            boolean revealed = (tl != null ? tl.isRevealed() : animReveal >= 1.0f);

            if (!revealed) {
                // A card whose timeline exists but is not yet revealed shows only the timeline's
                // pre-card effects.
                if (tl == null) {
                    // Sem timeline ainda: mostrar placeholder
                    renderCardPlaceholder(context, cx, drawY, CARD_WIDTH, CARD_HEIGHT, card.rarity());
                }
            } else {
                // Labels are built the first time a card shows its face, then reused.
                ensureCardLabelComputed(i, entry);
                
                float scale = (tl != null ? tl.getCardScale(delta) : 1.0f);
                float rotation = (tl != null ? tl.getCardRotation(delta) : 0.0f);
                
                renderRevealedCard(context, cx, drawY, CARD_WIDTH, CARD_HEIGHT, entry, i, scale, rotation, time);

                // 2. EFEITOS OVERLAY
                effects.renderCardEffects(context, cx - 5, drawY - 5, CARD_WIDTH + 10, CARD_HEIGHT + 10, 
                    card.rarity(), time, animReveal);
            }

            // 3. EFEITOS POST-CARD (Flash)
            float flashAlpha = (tl != null ? tl.getFlashAlpha(delta) : animator.getCardFlashAlpha(i, delta));
            // The flash is drawn after the card face so it covers it.
            if (flashAlpha > 0f) {
                effects.renderRevealFlash(context, cx, drawY, CARD_WIDTH, CARD_HEIGHT, flashAlpha, card.rarity());
            }
        }
    }

    private void renderRevealedCard(class_332 context, int x, int y, int w, int h,
                                     PackResult.Entry entry, int index, float scale, float rotation, float time) {
        int cx = x + w / 2;
        int cy = y + h / 2;

        Matrix3x2fStack ms = context.method_51448();
        
        // Se houver qualquer transformação, pushamos o estado
        boolean needsTransform = Math.abs(scale - 1.0f) > 0.001f || Math.abs(rotation) > 0.01f;

        // The matrix is touched only when scale or rotation differs noticeably from identity.
        // Translate, rotate, scale and translate back pivot on the card centre, and rotation is in
        // degrees.
        if (needsTransform) {
            ms.pushMatrix();
            ms.translate(cx, cy);
            if (Math.abs(rotation) > 0.01f) ms.rotate((float)Math.toRadians(rotation));
            if (Math.abs(scale - 1.0f) > 0.001f) ms.scale(scale, scale);
            ms.translate(-cx, -cy);
        }

        // 1. Renderizar o Card (Background, Header, Rodapé, Info)
        renderCardCell(context, x, y, w, h, entry, index);

        if (needsTransform) {
            ms.popMatrix();
        }
    }

    /** Placeholder cinzento enquanto a carta ainda não tem timeline. */
    private void renderCardPlaceholder(class_332 context, int x, int y, int w, int h,
                                        CardRarity rarity) {
        PackVisualTheme theme = PackVisualTheme.of(rarity);
        // The placeholder is a dark cell with the rarity accent bar and a centred "?".
        context.method_25294(x, y, x + w, y + h, COLOR_CARD_UNDISCOV);
        context.method_25294(x, y, x + w, y + 3, theme.primaryColor);
        context.method_27534(this.field_22793, class_2561.method_43470("?"),
            x + w / 2, y + h / 2 - 4, 0xFF606060);
    }

    /** Célula de carta revelada completa com textura e info. */
    private void renderCardCell(class_332 context, int x, int y, int w, int h,
                                 PackResult.Entry entry, int index) {
        Card card = entry.card();
        PackVisualTheme theme = PackVisualTheme.of(card.rarity());

        // 1. Desenha a Face (Procedural ou Textura)
        CardTextureRenderer.drawCard(context, this.field_22793, card, x, y, w, h);

        // 2. Overlay de acento de raridade (Sobre a arte)
        context.method_25294(x, y, x + w, y + 3, theme.primaryColor);

        // 3. Painel de informações
        int infoTop = y + h - INFO_PANEL_H;

        // The info panel covers the bottom 60 px, with a 1 px accent line along its top edge.
        context.method_25294(x, infoTop, x + w, y + h, COLOR_INFO_OVERLAY);
        context.method_25294(x, infoTop, x + w, infoTop + 1, theme.primaryColor);

        // 4. Textos
        String l1 = cardLine1[index];
        String l2 = cardLine2[index];

        if (l1 != null) {
            context.method_27535(field_22793, class_2561.method_43470(field_22793.method_27523(l1, w - 8)), x + 4, infoTop + 4, COLOR_TEXT_PRIMARY);
            context.method_27535(field_22793, class_2561.method_43470(field_22793.method_27523(l2, w - 8)), x + 4, infoTop + 15, COLOR_TEXT_SECONDARY);
            context.method_27535(field_22793, class_2561.method_43470(field_22793.method_27523(card.country(), w - 8)), x + 4, infoTop + 26, COLOR_TEXT_SECONDARY);
            
            // A raridade sempre na cor primária da carta
            context.method_27535(field_22793, class_2561.method_43470(field_22793.method_27523(card.rarity().name(), w - 8)), x + 4, infoTop + 37, theme.primaryColor | 0xFF000000);
        }

        // 5. Tag NOVA/REPETIDA
        String tag = cardTagLabel[index];
        int tagColor = cardTagColor[index];
        if (tag != null) {
            int tagY = y + h - 14;
            // & binds tighter than |, so this keeps the tag's RGB and sets alpha to 0x99.
            context.method_25294(x, tagY, x + w, y + h, tagColor & 0xFFFFFF | 0x99000000);
            context.method_27534(field_22793, class_2561.method_43470(tag),
                x + w / 2, tagY + 3, tagColor | 0xFF000000);
        }
    }

    private void ensureCardLabelComputed(int index, PackResult.Entry entry) {
        if (cardLine1[index] != null) return;
        Card card = entry.card();
        cardLine1[index] = card.playerName();
        // Example: year 2002 with variant X gives "2002 · X".
        cardLine2[index] = card.year() + " · " + card.variant().name();
        cardTagLabel[index] = entry.isNew() ? "✦ NOVA!" : "REPETIDA";
        cardTagColor[index] = entry.isNew() ? COLOR_TAG_NEW : COLOR_TAG_DUP;
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  RENDER: TEXTOS
    // ─────────────────────────────────────────────────────────────────────────

    private void renderHintText(class_332 context, PackOpeningPhase phase) {
        // During a blocking timeline, neither the hint nor the summary is shown.
        if (anyBlockingTimelineActive()) return; // Nenhuma dica durante fase travada
        if (phase == PackOpeningPhase.CARD_REVEALING) {
            context.method_27534(this.field_22793, class_2561.method_43470("Clique para revelar todas"),
                this.field_22789 / 2, this.field_22790 - 24, COLOR_HINT);
        } else if (phase == PackOpeningPhase.ALL_REVEALED) {
            PackResult result = animator.getResult();
            // Locale.ROOT keeps number formatting the same on every locale.
            String summary = String.format(Locale.ROOT, "%d nova(s)  ·  %d repetida(s)",
                result.newCardCount(), result.duplicateCardCount());
            context.method_27534(this.field_22793, class_2561.method_43470(summary),
                this.field_22789 / 2, this.field_22790 - 52, COLOR_TEXT_SECONDARY);
        }
    }

    private void renderTitle(class_332 context) {
        context.method_27534(this.field_22793, class_2561.method_43470("Football Collection"),
            this.field_22789 / 2, 6, COLOR_TEXT_PRIMARY);
    }
}
