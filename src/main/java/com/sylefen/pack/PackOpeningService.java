package com.sylefen.pack;

import com.sylefen.card.Card;
import com.sylefen.card.CardRarity;
import com.sylefen.registry.CardRegistry;
import com.sylefen.storage.PlayerCardCollection;
import com.sylefen.util.ModLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.random.RandomGenerator;

/**
 * Orquestra a abertura de um pacote: sorteia as cinco cartas do pacote de forma
 * independente (primeiro a raridade, depois a carta especifica) e grava cada
 * uma delas na colecao do jogador.
 * <p>
 * Uma carta e considerada nova se, no instante da abertura, o jogador ainda nao
 * a possuia. Se a mesma carta inedita sair mais de uma vez dentro do mesmo
 * pacote, apenas a primeira ocorrencia e marcada como nova; as demais sao
 * tratadas como duplicadas.
 */
public final class PackOpeningService {

    /**
     * Limite de tentativas de reamostragem da raridade quando a raridade sorteada
     * nao possui nenhuma carta registrada.
     */
    private static final int MAX_RARITY_REROLLS = 10;

    private PackOpeningService() {
    }

    /**
     * Abre um pacote por completo e atualiza a colecao do jogador.
     *
     * @param collection colecao do jogador que recebera as cartas
     * @return resultado estruturado da abertura, para exibicao e notificacoes
     */
    public static PackResult openPack(PlayerCardCollection collection) {
        // ThreadLocalRandom belongs to the calling thread, so the generator is only passed down to
        // calls made on this same thread and never stored.
        RandomGenerator random = ThreadLocalRandom.current();

        List<Card> drawnCards = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            Optional<Card> card = drawSingleCard(random);
            if (card.isEmpty()) {
                // Ocorre apenas quando o registro de cartas esta vazio.
                ModLogger.warn("Não foi possível sortear a carta {}/{} do pacote: nenhuma carta registrada no CardRegistry.",
                        i + 1, 5);
                // Stops the pack early, so the result can hold fewer than 5 cards, even zero,
                // while the pack is still counted as opened below.
                break;
            }
            drawnCards.add(card.get());
        }

        // Captura o conjunto de cartas ja possuidas ANTES de gravar qualquer carta
        // deste pacote, para que as verificacoes de "nova carta" nao sejam afetadas
        // pela gravacao das demais cartas do mesmo pacote.
        Set<String> prePackOwned = new HashSet<>(collection.getOwnedCardIds());

        List<PackResult.Entry> entries = new ArrayList<>(drawnCards.size());
        Set<String> newlyClaimedInPack = new HashSet<>();
        for (Card card : drawnCards) {
            // The short-circuit means add() runs only for cards not owned before, and it returns
            // true only the first time. Example: A unowned, B owned, draws A, A, B give true,
            // false, false.
            boolean isNew = !prePackOwned.contains(card.id()) && newlyClaimedInPack.add(card.id());
            entries.add(new PackResult.Entry(card, isNew));
        }

        // So agora a colecao recebe as cartas, de uma vez so, e apos a logica de
        // "nova carta" ja ter sido totalmente resolvida acima.
        for (Card card : drawnCards) {
            // Called once per drawn occurrence, so a card drawn twice is registered twice.
            collection.registerCardObtained(card.id());
        }
        collection.registerPackOpened();

        return new PackResult(entries);
    }

    /**
     * Sorteia uma carta: primeiro sorteia a raridade segundo os pesos globais e
     * depois sorteia uniformemente uma carta dentre as variantes daquela raridade
     * disponiveis no {@link com.sylefen.registry.CardRegistry}.
     * <p>
     * Se a raridade sorteada nao tiver cartas, a raridade e sorteada novamente, ate
     * {@link #MAX_RARITY_REROLLS} vezes; depois disso, sorteia uniformemente entre
     * todas as cartas registradas.
     */
    private static Optional<Card> drawSingleCard(RandomGenerator random) {
        // Each attempt draws a rarity again and rereads the registry. An empty rarity only costs
        // one attempt.
        for (int attempt = 0; attempt < MAX_RARITY_REROLLS; attempt++) {
            CardRarity rarity = RarityWeightTable.selector().select(random);
            List<Card> candidates = CardRegistry.getByRarity(rarity);
            if (!candidates.isEmpty()) {
                // nextInt(size) returns a value from 0 to size - 1, so every candidate of the
                // rarity is equally likely.
                return Optional.of(candidates.get(random.nextInt(candidates.size())));
            }
        }

        // Fallback: sorteio uniforme entre todas as cartas registradas.
        List<Card> all = List.copyOf(CardRegistry.getAll());
        if (all.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(all.get(random.nextInt(all.size())));
    }
}
