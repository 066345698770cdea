package com.sylefen.client.gui.album;

import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.card.CardVariant;

import java.util.Objects;
import java.util.Optional;

/**
 * Objeto de filtro imutável e declarativo.
 * Usa Optional para representar ausência de critério sem null checks.
 */
public record CardFilter(
        String                     searchText,
        Optional<String>           country,
        Optional<Integer>          year,
        Optional<CardRarity>       rarity,
        Optional<CardVariant>      variant
) {
    /** Filtro vazio — nenhum critério ativo. */
    public static final CardFilter EMPTY = new CardFilter(
            "",
            Optional.empty(),
            Optional.empty(),
            Optional.empty(),
            Optional.empty()
    );

    /**
     * Every component is required; a missing criterion is Optional.empty, never null.
     */
    public CardFilter {
        Objects.requireNonNull(searchText, "searchText não pode ser nulo");
        Objects.requireNonNull(country,    "country não pode ser nulo");
        Objects.requireNonNull(year,       "year não pode ser nulo");
        Objects.requireNonNull(rarity,     "rarity não pode ser nulo");
        Objects.requireNonNull(variant,    "variant não pode ser nulo");
    }

    /** Próximo filtro com texto de busca atualizado. */
    public CardFilter withSearchText(String text) {
        return new CardFilter(text, country, year, rarity, variant);
    }

    /** Próximo filtro com país atualizado. */
    public CardFilter withCountry(Optional<String> newCountry) {
        return new CardFilter(searchText, newCountry, year, rarity, variant);
    }

    /** Próximo filtro com ano atualizado. */
    public CardFilter withYear(Optional<Integer> newYear) {
        return new CardFilter(searchText, country, newYear, rarity, variant);
    }

    /** Próximo filtro com raridade atualizada. */
    public CardFilter withRarity(Optional<CardRarity> newRarity) {
        return new CardFilter(searchText, country, year, newRarity, variant);
    }

    /** Próximo filtro com variante atualizada. */
    public CardFilter withVariant(Optional<CardVariant> newVariant) {
        return new CardFilter(searchText, country, year, rarity, newVariant);
    }

    /** @return true quando nenhum critério está ativo. */
    public boolean isEmpty() {
        // Whitespace-only search text counts as no criterion, matching how setFilter treats a
        // blank needle.
        return searchText.isBlank()
                && country.isEmpty()
                && year.isEmpty()
                && rarity.isEmpty()
                && variant.isEmpty();
    }

    /**
     * Checa os critérios estruturados (sem olhar para searchText).
     * O texto é tratado separadamente no CardSearchModel com acesso ao searchKey da entrada.
     */
    public boolean matchesStructured(Card card) {
        // Country is matched ignoring case, consistent with the case-insensitive country set in
        // CardSearchModel. Rarity and variant are compared by enum identity.
        if (country.isPresent() && !card.country().equalsIgnoreCase(country.get()))
            return false;
        if (year.isPresent() && card.year() != year.get())
            return false;
        if (rarity.isPresent() && card.rarity() != rarity.get())
            return false;
        if (variant.isPresent() && card.variant() != variant.get())
            return false;
        return true;
    }
}
