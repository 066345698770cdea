package com.sylefen.registry;

import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.card.CardVariant;
import com.sylefen.util.ModLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * Registro central em memória de todas as cartas disponíveis.
 * <p>
 * O registro mantém índices para consultas por ID, país, ano, raridade e
 * variante. As listas e mapas retornados por este serviço são imutáveis. O
 * índice é publicado em um campo volátil, de modo que as consultas sempre veem
 * uma versão consistente.
 */
public final class CardRegistry {

    /**
     * Volatile so a thread reading after load() sees the whole new index. Readers read the field
     * once per call, so one query never mixes two versions.
     */
    private static volatile CardIndex index = CardIndex.empty();

    private CardRegistry() {
    }

    /**
     * Substitui o índice de cartas.
     * <p>
     * Cartas com ID duplicado são descartadas, mantendo a primeira ocorrência.
     *
     * @param loadedCards cartas recém-carregadas e já validadas
     */
    public static void load(Collection<Card> loadedCards) {
        // Insertion order is kept so that getAll() returns cards in load order. The pack fallback
        // draws from that order.
        Map<String, Card> byId = new LinkedHashMap<>(loadedCards.size());
        Map<String, List<Card>> byCountry = new HashMap<>();
        Map<Integer, List<Card>> byYear = new HashMap<>();
        Map<CardRarity, List<Card>> byRarity = new EnumMap<>(CardRarity.class);
        Map<CardVariant, List<Card>> byVariant = new EnumMap<>(CardVariant.class);
        List<String> duplicates = new ArrayList<>();

        for (Card card : loadedCards) {
            // The first card with a given ID wins. Later ones are only logged, and they are left
            // out of every index, not just byId.
            if (byId.containsKey(card.id())) {
                duplicates.add(card.id());
                continue;
            }
            byId.put(card.id(), card);
            // The key is normalized, so " br" and "BR" land in the same list. getByCountry must
            // apply the same normalization.
            byCountry.computeIfAbsent(normalizeCountry(card.country()), key -> new ArrayList<>()).add(card);
            byYear.computeIfAbsent(card.year(), key -> new ArrayList<>()).add(card);
            byRarity.computeIfAbsent(card.rarity(), key -> new ArrayList<>()).add(card);
            byVariant.computeIfAbsent(card.variant(), key -> new ArrayList<>()).add(card);
        }

        if (!duplicates.isEmpty()) {
            ModLogger.warn("{} carta(s) duplicada(s) ignorada(s) durante o carregamento: {}",
                    duplicates.size(), duplicates);
        }

        // Publicação única e atômica da nova versão do índice (consistência para leituras
        // concorrentes).
        index = CardIndex.of(byId, byCountry, byYear, byRarity, byVariant);
        // Counts only the accepted cards, after duplicates are discarded.
        ModLogger.info("Registro de cartas atualizado: {} carta(s) disponível(is).", byId.size());
    }

    /**
     * Pesquisa uma carta pelo identificador canônico.
     */
    public static Optional<Card> get(String id) {
        return Optional.ofNullable(index.byId().get(id));
    }

    public static boolean contains(String id) {
        return index.byId().containsKey(id);
    }

    /**
     * Retorna as cartas de um país específico (comparação case-insensitive).
     *
     * @param country identificador do país
     * @return lista imutável de cartas; vazia se o país não existir
     */
    public static List<Card> getByCountry(String country) {
        // Normalized the same way as in load(); a lookup with the raw string could miss.
        return index.byCountry().getOrDefault(normalizeCountry(country), List.of());
    }

    /**
     * Retorna as cartas lançadas em um ano específico.
     */
    public static List<Card> getByYear(int year) {
        return index.byYear().getOrDefault(year, List.of());
    }

    /**
     * Retorna as variantes com uma raridade específica.
     */
    public static List<Card> getByRarity(CardRarity rarity) {
        // A rarity with no cards yields an empty list rather than null. Pack opening relies on
        // that to reroll.
        return index.byRarity().getOrDefault(rarity, List.of());
    }

    /**
     * Retorna as cartas de uma variante específica.
     */
    public static List<Card> getByVariant(CardVariant variant) {
        return index.byVariant().getOrDefault(variant, List.of());
    }

    /**
     * Retorna todas as cartas conhecidas (ordem de inserção preservada).
     */
    public static Collection<Card> getAll() {
        // An unmodifiable view of the index current at call time. A later load() replaces the
        // index and does not change this view.
        return index.byId().values();
    }

    public static int size() {
        return index.byId().size();
    }

    /**
     * Locale.ROOT keeps upper-casing independent of the default locale, such as the Turkish dotted
     * and dotless i.
     */
    private static String normalizeCountry(String country) {
        return country.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * Índice completo do registro, imutável depois de construído. Permite
     * trocar todas as estruturas de suporte com uma atribuição atômica.
     */
    private record CardIndex(
            Map<String, Card> byId,
            Map<String, List<Card>> byCountry,
            Map<Integer, List<Card>> byYear,
            Map<CardRarity, List<Card>> byRarity,
            Map<CardVariant, List<Card>> byVariant) {

        static CardIndex empty() {
            // Used until the first load(). Every query returns empty, and pack draws yield no
            // cards.
            return new CardIndex(Map.of(), Map.of(), Map.of(), Map.of(), Map.of());
        }

        static CardIndex of(
                Map<String, Card> byId,
                Map<String, List<Card>> byCountry,
                Map<Integer, List<Card>> byYear,
                Map<CardRarity, List<Card>> byRarity,
                Map<CardVariant, List<Card>> byVariant) {
            return new CardIndex(
                    Collections.unmodifiableMap(byId),
                    freezeValues(byCountry),
                    freezeValues(byYear),
                    freezeValues(byRarity),
                    freezeValues(byVariant));
        }

        /**
         * The lists are wrapped, not copied. This holds only because load() drops its own
         * references once the index is built.
         */
        private static <K> Map<K, List<Card>> freezeValues(Map<K, List<Card>> source) {
            Map<K, List<Card>> frozen = new HashMap<>(source.size());
            for (Map.Entry<K, List<Card>> entry : source.entrySet()) {
                frozen.put(entry.getKey(), Collections.unmodifiableList(entry.getValue()));
            }
            return Collections.unmodifiableMap(frozen);
        }
    }
}
