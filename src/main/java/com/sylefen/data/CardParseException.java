/*
 * Checked exception that carries only a message saying why a card file was rejected.
 */
package com.sylefen.data;

public final class CardParseException extends Exception {

    public CardParseException(String message) {
        super(message);
    }
}
