// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.util.function.UnaryOperator;

/** MutableText. */
public final class class_5250 implements class_2561 {

    private final String string;
    private class_2583 style;

    class_5250(String string, class_2583 style) {
        this.string = string;
        this.style = style;
    }

    /** styled. */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override public String getString() { return string; }
}
