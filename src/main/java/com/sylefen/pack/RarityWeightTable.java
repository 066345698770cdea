package com.sylefen.pack;

import com.sylefen.card.CardRarity;
import com.sylefen.util.WeightedRandomSelector;

import java.util.EnumMap;
import java.util.Map;

/**
 * Tabela global de pesos de raridade utilizada na abertura de pacotes.
 * Os pesos somam 100, de modo que cada peso equivale a chance percentual de
 * uma carta sair com aquela raridade.
 */
public final class RarityWeightTable {

    /**
     * Built once when the class loads and shared by every pack opening.
     */
    private static final WeightedRandomSelector<CardRarity> SELECTOR = build();

    private RarityWeightTable() {
    }

    /**
     * Seletor de raridade baseado na tabela global de pesos.
     */
    public static WeightedRandomSelector<CardRarity> selector() {
        return SELECTOR;
    }

    private static WeightedRandomSelector<CardRarity> build() {
        Map<CardRarity, Double> weights = new EnumMap<>(CardRarity.class);
        weights.put(CardRarity.COMMON,      75.0);
        weights.put(CardRarity.UNCOMMON,    18.0);
        weights.put(CardRarity.RARE,        5.0);
        weights.put(CardRarity.EPIC,        1.5);
        weights.put(CardRarity.LEGENDARY,   0.45);
        weights.put(CardRarity.HOLOGRAPHIC, 0.049);
        // The weights add up to 100, so UNIQUE has about a 1 in 100,000 chance per card, or about
        // 1 in 20,000 per 5-card pack.
        weights.put(CardRarity.UNIQUE,      0.001);
        return WeightedRandomSelector.of(weights);
    }
}
