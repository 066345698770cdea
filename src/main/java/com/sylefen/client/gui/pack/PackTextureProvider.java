package com.sylefen.client.gui.pack;

import java.util.Optional;

import net.minecraft.class_2960;

/**
 * Abstração do provedor de texturas para os elementos visuais do pacote.
 *
 * Por enquanto a implementação {@link #PROCEDURAL} retorna sempre {@link Optional#empty()},
 * fazendo o renderer usar fallback procedural.
 */
public interface PackTextureProvider {

    /** @return textura do pacote selado, ou empty para fallback procedural. */
    Optional<class_2960> getClosedPackTexture();

    /** @return textura durante a animação de abertura (semi-aberto), ou empty. */
    Optional<class_2960> getOpeningPackTexture();

    /** @return textura após abertura completa, ou empty. */
    Optional<class_2960> getOpenedPackTexture();

    // ─────────────────────────────────────────────────────────────────────────

    /** Implementação padrão sem texturas — usa o fallback procedural do renderer. */
    PackTextureProvider PROCEDURAL = new PackTextureProvider() {
        // Every getter returns empty, so callers using this provider always take the procedural
        // path.
        @Override public Optional<class_2960> getClosedPackTexture()  { return Optional.empty(); }
        @Override public Optional<class_2960> getOpeningPackTexture() { return Optional.empty(); }
        @Override public Optional<class_2960> getOpenedPackTexture()  { return Optional.empty(); }
    };
}
