/*
 * Checks the skip rule of the pack screen by loading a registry with a single card of one rarity,
 * so a pack can only hold that card. It then counts ticks to the Continuar button with and without
 * a click on every tick. Each count starts after 40 ticks and stops at 2000.
 */
package com.sylefen.client.gui.pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylefen.TestGame;
import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.card.CardVariant;
import com.sylefen.registry.CardRegistry;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A regra de pular da tela de abertura: um clique encerra uma revelação pulável, e não a do Legendary. */
class PackSkipTest {

    @TempDir
    static Path gameDir;

    static Main game;

    @BeforeAll
    static void start() {
        game = Main.start(gameDir, false);
    }

    @Test
    void clickSkipsSkippableRevealsButNotLegendary() {
        // With commons, clicking every tick must reach Continuar in fewer ticks than waiting.
        onlyCardsOf(CardRarity.COMMON);
        assertTrue(ticksUntilContinue(true) < ticksUntilContinue(false));

        // With a legendary, clicks change nothing: both runs take the same number of ticks.
        onlyCardsOf(CardRarity.LEGENDARY);
        assertEquals(ticksUntilContinue(false), ticksUntilContinue(true));
    }

    @Test
    void oneClickRevealsEveryCardAndContinueSurvivesResize() {
        // The image path contains a space, and the revealed card must still show its name.
        CardRegistry.load(List.of(new Card("test:foto", "Jogador", "brazil", 2000, CardRarity.UNCOMMON,
                CardVariant.STANDARD, "sylefen:textures/Foto Nova.png", "")));
        game.key("v");
        game.tick(40);
        // One click at (5, 5) after 40 ticks must bring up the button within 10 more ticks.
        game.click(5, 5);
        game.tick(10);
        assertTrue(TestGame.widget(game, "Continuar").isPresent());
        assertTrue(TestGame.texts(game).contains("Jogador"));

        // After method_25423 with a new size of 800 by 450, the Continuar button must still be
        // there.
        game.client.field_1755.method_25423(game.client, 800, 450); // a janela muda de tamanho
        game.tick(1);
        assertTrue(TestGame.widget(game, "Continuar").isPresent());
        game.key("escape");
        assertNull(game.client.field_1755);
    }

    /**
     * Replaces the whole registry, so test:COMMON or test:LEGENDARY is the only card left.
     */
    private static void onlyCardsOf(CardRarity rarity) {
        CardRegistry.load(List.of(new Card("test:" + rarity, "Jogador", "brazil", 2000, rarity,
                CardVariant.STANDARD, "", "")));
    }

    /** Abre um pacote, espera a primeira revelação começar e conta os ticks até o botão Continuar. */
    private static int ticksUntilContinue(boolean clickEveryTick) {
        game.key("v");
        game.tick(40);
        int ticks = 0;
        // A screen that never shows the button returns 2000 instead of looping forever.
        while (TestGame.widget(game, "Continuar").isEmpty() && ticks < 2000) {
            if (clickEveryTick) game.click(5, 5);
            game.tick(1);
            ticks++;
        }
        // Two escapes and the null check make sure the next call starts with no screen open.
        game.key("escape");
        game.key("escape");
        assertNull(game.client.field_1755);
        return ticks;
    }
}
