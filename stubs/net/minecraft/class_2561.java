// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** Text. */
public interface class_2561 {

    /** Text.literal. */
    static class_5250 method_43470(String string) {
        return new class_5250(string, class_2583.field_24360);
    }

    String getString();
}
