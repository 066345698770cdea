// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** Style (só o negrito). */
public final class class_2583 {

    /** Style.EMPTY. */
    public static final class_2583 field_24360 = new class_2583(false);

    public final boolean bold;

    private class_2583(boolean bold) { this.bold = bold; }

    /** withBold. */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(Boolean.TRUE.equals(bold));
    }
}
