package com.sylefen.card;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

/** Variante visual da carta. */
public enum CardVariant {
    STANDARD,
    SPECIAL;

    /**
     * Converte o valor escrito no JSON da carta, sem diferenciar maiúsculas.
     *
     * @param value valor lido do arquivo
     * @return a variante correspondente, ou vazio se o valor não for aceito
     */
    public static Optional<CardVariant> fromJsonValue(String value) {
        return Arrays.stream(values())
                .filter(v -> v.name().equalsIgnoreCase(value.trim()))
                .findFirst();
    }

    /** Lista os valores aceitos no JSON, para mensagens de erro. */
    public static String allowedValues() {
        return Arrays.stream(values())
                .map(v -> v.name().toLowerCase(Locale.ROOT))
                .collect(Collectors.joining(", "));
    }
}
