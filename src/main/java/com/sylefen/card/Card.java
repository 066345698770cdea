package com.sylefen.card;

import java.util.Objects;

/**
 * Template imutável de uma carta, tratado como somente leitura em todo o
 * resto do sistema.
 *
 * @param id          identificador estável da carta
 * @param playerName  nome do jogador exibido na carta
 * @param country     país / chave de bandeira (ex.: "argentina")
 * @param year        ano associado
 * @param rarity      nível de raridade
 * @param variant     variante visual da carta
 * @param image       caminho curto da imagem da carta.
 *                    Nunca nulo; pode ser vazio se nenhum for fornecido.
 * @param description descrição da carta; nunca nula, pode ser vazia
 */
public record Card(

        String id,
        String playerName,
        String country,
        int year,
        CardRarity rarity,
        CardVariant variant,
        String image,
        String description) {

    /**
     * Every Card passes these checks when it is built, so the rest of the code can rely on them;
     * invalid input throws instead of yielding a partial card.
     */
    public Card {
        Objects.requireNonNull(id, "id não pode ser nulo");
        Objects.requireNonNull(playerName, "playerName não pode ser nulo");
        Objects.requireNonNull(country, "country não pode ser nulo");
        Objects.requireNonNull(rarity, "rarity não pode ser nulo");
        Objects.requireNonNull(variant, "variant não pode ser nulo");
        Objects.requireNonNull(image, "image não pode ser nulo (use string vazia)");
        Objects.requireNonNull(description, "description não pode ser nulo (use string vazia)");

        // isBlank also rejects whitespace-only text, while image and description may be empty.
        // year is never checked, so zero or negative values are accepted.
        if (id.isBlank())
            throw new IllegalArgumentException("id da carta não pode ser vazio");
        if (playerName.isBlank())
            throw new IllegalArgumentException("playerName não pode ser vazio");
        if (country.isBlank())
            throw new IllegalArgumentException("country não pode ser vazio");
    }
}
