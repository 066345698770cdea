// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

/** TextFieldWidget: campo de uma linha; o ouvinte recebe cada mudança do texto. */
public class class_342 extends class_339 {

    private final class_327 textRenderer;
    private String text = "";
    private String suggestion;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** setSuggestion. */
    public void method_1887(String suggestion) { this.suggestion = suggestion; }

    /** setChangedListener. */
    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }

    /** getText. */
    public String method_1882() { return text; }

    /** setText. */
    public void method_1852(String text) {
        // No maximum length or text predicate applies here, whereas the game's setText keeps the
        // text within the field's limit (32 by default) and ignores text the predicate refuses.
        this.text = text;
        if (changedListener != null) changedListener.accept(text);
    }

    /** write: insere os caracteres no fim do texto. */
    public void method_1867(String chars) { method_1852(text + chars); }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        return method_25405(click.comp_4798(), click.comp_4799());
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        int textY = y + (height - 8) / 2;
        context.method_27535(textRenderer, class_2561.method_43470(textRenderer.method_27523(text, width - 8)), x + 4, textY, 0xFFE0E0E0);
        if (suggestion != null && !suggestion.isEmpty()) {
            context.method_27535(textRenderer, class_2561.method_43470(suggestion),
                    x + 4 + textRenderer.method_1727(text), textY, 0xFF808080);
        }
    }
}
