// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** KeyBinding: conta quantas vezes a tecla foi pressionada. */
public class class_304 {

    private final String translationKey;
    private final int code;
    private final class_11900 category;
    private int timesPressed;

    /**
     * Registers nothing, unlike Minecraft, which indexes every key binding it constructs.
     */
    public class_304(String translationKey, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    /** wasPressed. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** getTranslationKey. */
    public String method_1431() { return translationKey; }

    /** Stand-in: a tecla de código {@code keyCode} foi pressionada. */
    public void press(int keyCode) {
        if (keyCode == code) timesPressed++;
    }

    /** KeyBinding.Category. */
    public record class_11900(class_2960 comp_4877) {

        /** Category.create. */
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
