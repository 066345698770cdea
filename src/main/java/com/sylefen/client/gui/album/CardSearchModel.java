package com.sylefen.client.gui.album;

import com.sylefen.card.Card;
import com.sylefen.registry.CardRegistry;
import com.sylefen.storage.PlayerCardCollection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/** Backend do Álbum — indexa, filtra e pagina as cartas. */
public final class CardSearchModel {

    // ── Estado imutável ──────────────────────────────────────────────────────
    private final List<CardEntry> allEntries;
    private final List<String>    availableCountries;
    private final List<Integer>   availableYears;

    // ── Stats pré-computados ─────────────────────────────────────────────────
    private final int discoveredCount;
    private final int totalOpenedPacks;
    private final int totalDuplicates;

    // ── Estado mutável controlado ────────────────────────────────────────────
    private CardFilter       activeFilter     = CardFilter.EMPTY;
    private List<CardEntry>  filteredEntries;

    // ── Construtor ───────────────────────────────────────────────────────────

    /**
     * Constrói o modelo a partir do registro de cartas e da coleção do jogador.
     * O construtor os indexa de uma vez para que {@link #setFilter} e {@link #getPage}
     * trabalhem sobre a lista já indexada.
     *
     * @param collection coleção de posse do jogador
     */
    public CardSearchModel(PlayerCardCollection collection) {
        List<CardEntry> entries = new ArrayList<>(CardRegistry.size());
        // Case-insensitive set: countries that differ only in case become one option, keeping the
        // first spelling seen.
        TreeSet<String>  countries = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        TreeSet<Integer> years     = new TreeSet<>();
        int disc = 0;

        // A single pass builds the entries, the filter options and the discovered count.
        for (Card card : CardRegistry.getAll()) {
            int owned      = collection.getCount(card.id());
            // Discovered means at least one copy owned.
            boolean found  = owned > 0;
            entries.add(CardEntry.of(card, found, owned));
            countries.add(card.country());
            years.add(card.year());
            if (found) disc++;
        }

        // Ordena por nome e depois por ano para exibição previsível
        entries.sort(Comparator
                .comparing((CardEntry e) -> e.card().playerName(), String.CASE_INSENSITIVE_ORDER)
                .thenComparingInt(e -> e.card().year()));

        // Unmodifiable copies. filteredEntries starts as the full list, so paging works before any
        // filter is set.
        this.allEntries         = List.copyOf(entries);
        this.availableCountries = List.copyOf(countries);
        this.availableYears     = List.copyOf(years);
        this.discoveredCount    = disc;
        this.totalOpenedPacks   = collection.getTotalOpenedPacks();
        this.totalDuplicates    = collection.getTotalDuplicates();
        this.filteredEntries    = this.allEntries;
    }

    // ── Filtragem ────────────────────────────────────────────────────────────

    /**
     * Aplica um novo filtro e reconstrói a lista filtrada.
     * Idempotente: chamar com o mesmo filtro não reconstrói nada.
     *
     * @param filter critérios combinados; nunca nulo
     */
    public void setFilter(CardFilter filter) {
        // Relies on record equality, and Optional compares by value, so an identical filter
        // returns early.
        if (filter.equals(activeFilter)) return;

        this.activeFilter = filter;

        if (filter.isEmpty()) {
            // Reuses the full list without copying.
            this.filteredEntries = allEntries;
            return;
        }

        // Trimmed and lowercased to match searchKey. Inner spaces are kept, so text spanning name
        // and country can still match.
        String needle = filter.searchText().isBlank()
                ? null
                : filter.searchText().trim().toLowerCase(Locale.ROOT);

        List<CardEntry> result = new ArrayList<>();
        for (CardEntry entry : allEntries) {
            // Filtro de texto: consulta o searchKey pré-calculado da entrada
            if (needle != null && !entry.searchKey().contains(needle)) continue;
            // Filtros estruturados: comparação direta de campos
            if (!filter.matchesStructured(entry.card())) continue;
            result.add(entry);
        }
        this.filteredEntries = List.copyOf(result);
    }

    /** @return filtro aplicado atualmente. */
    public CardFilter getActiveFilter() {
        return activeFilter;
    }

    // ── Paginação ────────────────────────────────────────────────────────────

    /**
     * Retorna a página solicitada a partir da lista filtrada.
     *
     * @param pageIndex índice 0-based; valores fora do intervalo são fixados automaticamente
     * @param pageSize  cartas por página; deve ser &gt; 0
     * @return página montada, nunca nula
     */
    public AlbumPage getPage(int pageIndex, int pageSize) {
        int total      = filteredEntries.size();
        // Ceiling division with a minimum of 1. 23 entries at size 10 give 3 pages, and 0 entries
        // give 1 page. A pageSize of 0 throws ArithmeticException here.
        int totalPages = Math.max(1, (total + pageSize - 1) / pageSize);
        // Negative indexes go to 0, and indexes past the end go to the last page.
        int clamped    = Math.max(0, Math.min(pageIndex, totalPages - 1));
        // from never exceeds total, so an empty list yields an empty subList.
        int from       = Math.min(clamped * pageSize, total);
        int to         = Math.min(from + pageSize, total);

        // The subList is a view of an unmodifiable list. Filtering replaces the list rather than
        // mutating it, so the view stays stable.
        return new AlbumPage(filteredEntries.subList(from, to), clamped, totalPages, total);
    }

    // ── Acessores de stats ───────────────────────────────────────────────────

    public int getTotalCardCount()      { return allEntries.size(); }
    public int getDiscoveredCount()     { return discoveredCount; }
    public int getMissingCount()        { return getTotalCardCount() - discoveredCount; }

    public double getCompletionPercentage() {
        int total = getTotalCardCount();
        // An empty registry gives 0.0. Otherwise, 37 of 120 gives about 30.83.
        return total == 0 ? 0.0 : (discoveredCount * 100.0 / total);
    }

    public int getTotalOpenedPacks()    { return totalOpenedPacks; }
    public int getTotalDuplicates()     { return totalDuplicates; }

    // ── Opções disponíveis para os filtros da GUI ────────────────────────────

    /** Países distintos presentes no registro, ordenados alfabeticamente. */
    public List<String>  getAvailableCountries() { return availableCountries; }

    /** Anos distintos presentes no registro, em ordem crescente. */
    public List<Integer> getAvailableYears()     { return availableYears; }

    /** @return true quando o registro está vazio (nenhuma carta carregada). */
    public boolean isRegistryEmpty() { return allEntries.isEmpty(); }
}
