package com.sylefen.util;

import com.sylefen.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log central do mod, sobre o SLF4J do jogo. Mensagens usam marcadores {@code {}}.
 * <p>
 * {@link #debug} só registra com {@code debugLogging} ligado em
 * {@code config/sylefen.json}, e então no nível INFO, que o log do jogo exibe.
 */
public final class ModLogger {

    private static final Logger LOGGER = LoggerFactory.getLogger("Football Collection");

    private ModLogger() {}

    public static void info(String message, Object... args) {
        LOGGER.info(message, args);
    }

    public static void warn(String message, Object... args) {
        LOGGER.warn(message, args);
    }

    public static void error(String message, Object... args) {
        LOGGER.error(message, args);
    }

    public static void debug(String message, Object... args) {
        if (ModConfig.isDebugLogging()) {
            LOGGER.info("[debug] " + message, args);
        }
    }
}
