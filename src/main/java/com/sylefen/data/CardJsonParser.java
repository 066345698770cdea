/*
 * Turns one card JSON document into a validated Card. Gson first fills a raw record whose fields
 * are all nullable. Each required field is then checked in turn, and the first problem is thrown
 * as a CardParseException, so a file reports one error at a time. Optional text fields default to
 * empty strings, and errors from the Card constructor are rethrown as the same exception type, so
 * callers handle a single checked type.
 */
package com.sylefen.data;

import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.card.CardVariant;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Reader;

public final class CardJsonParser {

    private static final Gson GSON = new Gson();

    /**
     * Inclusive bounds: 1850 and 2100 pass, while 1849 and 2101 are rejected.
     */
    private static final int MIN_YEAR = 1850;
    private static final int MAX_YEAR = 2100;

    private CardJsonParser() {}

    public static Card parse(String cardId, Reader reader) throws CardParseException {
        RawCardDefinition raw;
        try {
            // Gson returns null when the input is empty, which is handled just below.
            raw = GSON.fromJson(reader, RawCardDefinition.class);
        } catch (JsonParseException e) {
            // Only the message is kept; the Gson exception is not attached as the cause.
            throw new CardParseException("JSON malformado: " + e.getMessage());
        }

        if (raw == null) {
            throw new CardParseException("arquivo de carta vazio");
        }

        String playerName  = requireNonBlank(raw.playerName(), "playerName");
        String country     = requireNonBlank(raw.country(),    "country");
        int    year        = requireValidYear(raw.year());
        CardRarity rarity  = requireRarity(raw.rarity());
        CardVariant variant = requireVariant(raw.variant());
        // image and description are optional: null becomes an empty string, and otherwise
        // surrounding whitespace is trimmed.
        String image       = raw.image()       != null ? raw.image().trim()       : "";
        String description = raw.description() != null ? raw.description().trim() : "";

        try {
            // Any further checks inside Card surface as CardParseException with the constructor's
            // message.
            return new Card(cardId, playerName, country, year, rarity, variant, image, description);
        } catch (IllegalArgumentException e) {
            throw new CardParseException(e.getMessage());
        }
    }

    private static String requireNonBlank(String value, String fieldName) throws CardParseException {
        if (value == null || value.isBlank()) {
            throw new CardParseException("campo obrigatório ausente ou vazio: " + fieldName);
        }
        // Returns the trimmed value, so "  Brazil " is stored as "Brazil".
        return value.trim();
    }

    /**
     * Takes Integer so that a missing year arrives as null rather than 0.
     */
    private static int requireValidYear(Integer year) throws CardParseException {
        if (year == null) {
            throw new CardParseException("campo obrigatório ausente: year");
        }
        if (year < MIN_YEAR || year > MAX_YEAR) {
            throw new CardParseException(
                    "year fora do intervalo permitido (" + MIN_YEAR + "-" + MAX_YEAR + "): " + year
            );
        }
        return year;
    }

    private static CardRarity requireRarity(String value) throws CardParseException {
        if (value == null || value.isBlank()) {
            throw new CardParseException("campo obrigatório ausente: rarity");
        }
        // For an unknown value, the error message lists the values the enum accepts.
        return CardRarity.fromJsonValue(value)
                .orElseThrow(() -> new CardParseException(
                        "rarity inválida: '" + value + "' (valores aceitos: " + CardRarity.allowedValues() + ")"
                ));
    }

    private static CardVariant requireVariant(String value) throws CardParseException {
        if (value == null || value.isBlank()) {
            throw new CardParseException("campo obrigatório ausente: variant");
        }
        return CardVariant.fromJsonValue(value)
                .orElseThrow(() -> new CardParseException(
                        "variant inválida: '" + value + "' (valores aceitos: " + CardVariant.allowedValues() + ")"
                ));
    }

    /**
     * JSON keys must match these component names; absent keys become null, which the require
     * methods report.
     */
    private record RawCardDefinition(
            String playerName,
            String country,
            Integer year,
            String rarity,
            String variant,
            String image,
            String description
    ) {}
}
