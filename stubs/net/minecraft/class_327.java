// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** TextRenderer: largura fixa por caractere, sem depender de fontes instaladas. */
public class class_327 {

    /** Largura de cada caractere, em pixels. */
    public static final int CHAR_WIDTH = 6;

    /** getWidth. */
    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** trimToWidth. */
    public String method_27523(String text, int width) {
        int chars = Math.max(0, width / CHAR_WIDTH);
        return text.codePointCount(0, text.length()) <= chars ? text
                : text.substring(0, text.offsetByCodePoints(0, chars));
    }
}
