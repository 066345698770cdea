package com.sylefen.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.random.RandomGenerator;

/**
 * Sorteio ponderado: cada chave sai com probabilidade {@code peso / soma dos pesos}.
 *
 * @param <T> tipo das opções sorteadas
 */
public final class WeightedRandomSelector<T> {

    private final List<T> options;
    private final double[] cumulative;

    private WeightedRandomSelector(List<T> options, double[] cumulative) {
        this.options = options;
        this.cumulative = cumulative;
    }

    /** Cria o seletor a partir de um mapa {@code opção -> peso}. */
    public static <T> WeightedRandomSelector<T> of(Map<T, Double> weights) {
        List<T> options = new ArrayList<>(weights.size());
        double[] cumulative = new double[weights.size()];
        double total = 0.0;
        for (Map.Entry<T, Double> entry : weights.entrySet()) {
            total += entry.getValue();
            cumulative[options.size()] = total;
            options.add(entry.getKey());
        }
        return new WeightedRandomSelector<>(List.copyOf(options), cumulative);
    }

    /** Sorteia uma opção segundo os pesos. */
    public T select(RandomGenerator random) {
        double roll = random.nextDouble() * cumulative[cumulative.length - 1];
        for (int i = 0; i < cumulative.length; i++) {
            if (roll < cumulative[i]) {
                return options.get(i);
            }
        }
        return options.get(options.size() - 1);
    }
}
