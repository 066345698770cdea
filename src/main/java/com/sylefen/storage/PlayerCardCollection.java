package com.sylefen.storage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Coleção global única do mod: IDs de cartas possuídas, quantidades totais e estatísticas globais.
 * Não há separação por jogador, saves ou mundos — tudo compartilha esta instância.
 *
 * <p>Campos de estatística lifetime ({@code totalOpenedPacks}, {@code totalCardsObtained},
 * {@code totalDuplicates}) são gravados em {@code stats.dat}, separados das cartas
 * ({@code collection.dat}).
 */
public final class PlayerCardCollection {

    // Map<cardId, quantity>
    private Map<String, Integer> cards = new HashMap<>();

    // Campos lifetime
    private int totalOpenedPacks = 0;
    private int totalCardsObtained = 0;
    private int totalDuplicates = 0;

    /**
     * Epoch milliseconds, like lastOpenDate. These stay 0 only until createNew or restore sets
     * them.
     */
    private long firstLaunchDate = 0L;

    // lastOpenDate é atualizado em memória e só chega ao disco no próximo save().
    private long lastOpenDate = 0L;

    private PlayerCardCollection() {}

    /**
     * Both dates get the same instant, so a new collection reports its first and last open as
     * equal.
     */
    static PlayerCardCollection createNew() {
        PlayerCardCollection collection = new PlayerCardCollection();
        long now = System.currentTimeMillis();
        collection.firstLaunchDate = now;
        collection.lastOpenDate = now;
        return collection;
    }

    static PlayerCardCollection restore(Map<String, Integer> cardCounts, CollectionDeserializer.StatsSnapshot stats) {
        PlayerCardCollection collection = new PlayerCardCollection();
        // Copied, so later changes to the caller's map do not reach this collection.
        collection.cards = new HashMap<>(cardCounts);
        collection.totalOpenedPacks = stats.totalOpenedPacks();
        collection.totalCardsObtained = stats.totalCardsObtained();
        collection.totalDuplicates = stats.totalDuplicates();
        collection.firstLaunchDate = stats.firstLaunchDate();
        collection.lastOpenDate = stats.lastOpenDate();
        return collection;
    }

    // =========================================================================
    // Cartas
    // =========================================================================

    public void addCard(String cardId, int amount) {
        // Rejecting zero and negative amounts keeps every count added through this method
        // positive.
        if (amount <= 0) {
            throw new IllegalArgumentException("amount deve ser positivo");
        }
        // Adds to an existing count, or creates the entry if there is none.
        cards.merge(cardId, amount, Integer::sum);
    }

    public int getCount(String cardId) {
        return cards.getOrDefault(cardId, 0);
    }

    public boolean hasCard(String cardId) {
        // Based on the count rather than key presence, so an id mapped to 0 counts as not owned.
        return getCount(cardId) > 0;
    }

    public Set<String> getOwnedCardIds() {
        // These views are read-only but live, so callers that keep them see later changes.
        return Collections.unmodifiableSet(cards.keySet());
    }

    public Map<String, Integer> getAllCards() {
        return Collections.unmodifiableMap(cards);
    }

    /** Substitui o conteúdo da coleção e o total de pacotes abertos. */
    public void replaceWith(Map<String, Integer> incoming, int packs) {
        // Only the cards and totalOpenedPacks are replaced. totalCardsObtained, totalDuplicates
        // and firstLaunchDate keep their values. Entries are taken as given, without addCard's
        // positive-amount check.
        cards.clear();
        cards.putAll(incoming);
        totalOpenedPacks = packs;
        touchLastOpenDate();
    }

    public int getUniqueCardCount() {
        return cards.size();
    }

    public int getTotalCardsOwned() {
        return cards.values().stream().mapToInt(Integer::intValue).sum();
    }

    // =========================================================================
    // Progresso global lifetime
    // =========================================================================

    /**
     * Adiciona uma unidade da carta e atualiza os contadores de cartas obtidas e duplicadas.
     * @return true se a carta era nova (ainda não existia na coleção).
     */
    public boolean registerCardObtained(String cardId) {
        // Must be checked before adding, because after addCard the card would always look owned.
        boolean isNew = !hasCard(cardId);
        addCard(cardId, 1);
        totalCardsObtained++;
        if (!isNew) {
            // Example: obtaining the same card three times from empty gives a count of 3,
            // totalCardsObtained 3 and totalDuplicates 2.
            totalDuplicates++;
        }
        return isNew;
    }

    /**
     * Registra que um pacote foi aberto.
     */
    public void registerPackOpened() {
        totalOpenedPacks++;
    }

    public int getTotalOpenedPacks() {
        return totalOpenedPacks;
    }

    public int getTotalCardsObtained() {
        return totalCardsObtained;
    }

    public int getTotalDuplicates() {
        return totalDuplicates;
    }

    public long getFirstLaunchDate() {
        return firstLaunchDate;
    }

    public long getLastOpenDate() {
        return lastOpenDate;
    }

    void touchLastOpenDate() {
        this.lastOpenDate = System.currentTimeMillis();
    }

    /** Usado pelo {@link LegacyCollectionMigrator} para somar estatísticas antigas por cima das atuais. */
    void mergeLegacyStats(int openedPacks, int cardsObtained, int duplicates) {
        // Negative legacy values are clamped to 0, so merging never lowers a counter.
        totalOpenedPacks += Math.max(0, openedPacks);
        totalCardsObtained += Math.max(0, cardsObtained);
        totalDuplicates += Math.max(0, duplicates);
    }

    /** Retorna uma visão somente leitura dos dados de cartas para serialização. */
    Map<String, Integer> getCardCounts() {
        return Collections.unmodifiableMap(cards);
    }
}
