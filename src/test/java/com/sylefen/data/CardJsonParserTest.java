/*
 * Feeds CardJsonParser variants of one valid card and expects CardParseException for each broken
 * one, then checks case-insensitive rarity and variant and the lowest accepted year.
 */
package com.sylefen.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.card.CardVariant;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

/** As regras de validação de um arquivo de carta. */
class CardJsonParserTest {

    private static final String VALID =
            "{\"playerName\":\"Pelé\",\"country\":\"brazil\",\"year\":1970,\"rarity\":\"legendary\",\"variant\":\"special\"}";

    @Test
    void invalidCardsAreRejected() {
        for (String field : new String[] {"playerName", "country", "year", "rarity", "variant"}) {
            // The pattern removes one field with its quoted or numeric value and a following
            // comma; removing variant, the last field, also leaves a trailing comma after rarity's
            // value.
            assertRejected(VALID.replaceFirst("\"" + field + "\":(\"[^\"]*\"|\\d+),?", ""));
        }
        assertRejected(VALID.replace("\"Pelé\"", "\"  \""));
        assertRejected(VALID.replace("\"brazil\"", "\"\""));
        // 1849 and 2101 fail while 1850 passes below, so 1850 is the lowest year accepted.
        assertRejected(VALID.replace("1970", "1849"));
        assertRejected(VALID.replace("1970", "2101"));
        assertRejected(VALID.replace("legendary", "mythic"));
        assertRejected(VALID.replace("special", "shiny"));
        // Cut-off JSON and an empty input must both end in CardParseException, not another
        // exception.
        assertRejected("{\"playerName\": ");
        assertRejected("");
    }

    @Test
    void rarityAndVariantIgnoreCase() throws CardParseException {
        Card card = CardJsonParser.parse("sylefen:pele",
                new StringReader(VALID.replace("legendary", "LeGeNdArY").replace("special", "SPECIAL")));
        assertEquals(CardRarity.LEGENDARY, card.rarity());
        assertEquals(CardVariant.SPECIAL, card.variant());
        // With no image field, the card's image is the empty string.
        assertEquals("", card.image());
        assertEquals(1850, CardJsonParser.parse("x:y", new StringReader(VALID.replace("1970", "1850"))).year());
    }

    private static void assertRejected(String json) {
        assertThrows(CardParseException.class, () -> CardJsonParser.parse("sylefen:test", new StringReader(json)), json);
    }
}
