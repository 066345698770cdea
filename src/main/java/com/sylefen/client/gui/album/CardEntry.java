package com.sylefen.client.gui.album;

import com.sylefen.card.Card;

import java.util.Locale;
import java.util.Objects;

/** Par carta ↔ estado de posse, usado na grade visual. */
public record CardEntry(Card card, boolean discovered, int ownedCount, String searchKey) {

    /**
     * Only card and searchKey are checked. of() is what keeps searchKey tied to the card's name
     * and country.
     */
    public CardEntry {
        Objects.requireNonNull(card,       "card não pode ser nulo");
        Objects.requireNonNull(searchKey,  "searchKey não pode ser nulo");
    }

    /** Fábrica principal — constrói o searchKey em lowercase automaticamente. */
    public static CardEntry of(Card card, boolean discovered, int ownedCount) {
        // Indexa nome + país para pesquisa textual case-insensitive
        String key = (card.playerName() + " " + card.country()).toLowerCase(Locale.ROOT);
        return new CardEntry(card, discovered, ownedCount, key);
    }
}
