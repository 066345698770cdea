package com.sylefen.pack;

import com.sylefen.card.Card;

import java.util.List;
import java.util.Objects;

/**
 * Resultado completo da abertura de um pacote: cada carta sorteada, na ordem em
 * que foi entregue ao jogador, junto com a indicacao de se a carta era ou nao
 * inedita naquele instante.
 */
public record PackResult(List<Entry> entries) {

    public PackResult {
        Objects.requireNonNull(entries, "entries não pode ser nulo");
        // The copy keeps later changes to the caller's list out of this record. List.copyOf also
        // throws on null elements.
        entries = List.copyOf(entries);
    }

    /**
     * Uma carta entregue pelo pacote e se ela era nova no diario do jogador.
     *
     * @param card  carta original (estatica) sorteada
     * @param isNew {@code true} se a carta nao existia na colecao antes do sorteio
     */
    public record Entry(Card card, boolean isNew) {
        public Entry {
            Objects.requireNonNull(card, "card não pode ser nulo");
        }
    }

    /**
     * Quantidade de cartas ineditas obtidas neste pacote.
     */
    public int newCardCount() {
        // Counted again on every call; nothing is cached.
        return (int) entries.stream().filter(Entry::isNew).count();
    }

    /**
     * Quantidade de cartas repetidas obtidas neste pacote ({@code totalCardCount - newCardCount}).
     */
    public int duplicateCardCount() {
        // Includes repeats inside the same pack: A, A with A unowned gives 1 new and 1 duplicate.
        return entries.size() - newCardCount();
    }

    /** Quantidade total de cartas no pacote. */
    public int totalCardCount() {
        return entries.size();
    }

    /** Retorna apenas as cartas obtidas, sem indicacao de novidade. */
    public List<Card> cards() {
        return entries.stream().map(Entry::card).toList();
    }
}
