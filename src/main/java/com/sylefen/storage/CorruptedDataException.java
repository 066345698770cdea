package com.sylefen.storage;

/**
 * Arquivo de dados da coleção ilegível: truncado, com magic number ou versão
 * inválidos, ou estruturalmente inconsistente.
 */
public final class CorruptedDataException extends Exception {

    public CorruptedDataException(String message) {
        super(message);
    }

    public CorruptedDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
