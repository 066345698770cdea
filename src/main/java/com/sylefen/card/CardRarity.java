package com.sylefen.card;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Nível de raridade de uma carta, do mais comum ao mais raro.
 * <p>
 * A ordem das constantes é significativa: o ordinal indexa os vetores por
 * raridade das telas de abertura de pacote e de {@code PackVisualTheme}.
 */
public enum CardRarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC,
    LEGENDARY,
    HOLOGRAPHIC,
    UNIQUE;

    /**
     * Converte o valor escrito no JSON da carta, sem diferenciar maiúsculas.
     *
     * @param value valor lido do arquivo
     * @return a raridade correspondente, ou vazio se o valor não for aceito
     */
    public static Optional<CardRarity> fromJsonValue(String value) {
        return Arrays.stream(values())
                .filter(r -> r.name().equalsIgnoreCase(value.trim()))
                .findFirst();
    }

    /** Lista os valores aceitos no JSON, para mensagens de erro. */
    public static String allowedValues() {
        return Arrays.stream(values())
                .map(r -> r.name().toLowerCase(Locale.ROOT))
                .collect(Collectors.joining(", "));
    }
}
