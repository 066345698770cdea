package com.sylefen.client.gui.album;

import java.util.List;
import java.util.Objects;

/**
 * Uma página de resultados do álbum.
 *
 * @param entries      entradas desta página (cópia imutável)
 * @param pageIndex    índice baseado em zero da página exibida
 * @param totalPages   total de páginas com a pesquisa/filtro atual
 * @param totalResults quantidade de cartas correspondentes independente de
 *                     página
 */
public record AlbumPage(List<CardEntry> entries, int pageIndex, int totalPages, int totalResults) {

    public AlbumPage {
        Objects.requireNonNull(entries, "entries não pode ser nulo");
        // Copying keeps later changes to the caller's list from altering a page that has already
        // been built.
        entries = List.copyOf(entries);
    }

    /** Página vazia, sem entradas nem páginas. */
    public static AlbumPage empty() {
        return new AlbumPage(List.of(), 0, 0, 0);
    }

    public boolean hasPreviousPage() {
        return pageIndex > 0;
    }

    /**
     * The empty page (0 pages) gives 0 < -1, which is false. With 3 pages, index 2 is the last
     * one.
     */
    public boolean hasNextPage() {
        return pageIndex < totalPages - 1;
    }
}
