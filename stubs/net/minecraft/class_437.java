// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Screen: título, tamanho, filhos desenháveis e o filho em foco. */
public abstract class class_437 implements class_364, class_4068 {

    /** title. */
    protected final class_2561 field_22785;
    /** width. */
    public int field_22789;
    /** height. */
    public int field_22790;
    /** client. */
    protected class_310 field_22787;
    /** textRenderer. */
    protected class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle. */
    public class_2561 method_25440() { return field_22785; }

    /** init(client, width, height): chamado por setScreen. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    /** init. */
    protected void method_25426() {}

    /** tick. */
    public void method_25393() {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : List.copyOf(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(click, doubled)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Only Escape and the focused child get keys here; the game's screen also moves focus with
        // Tab and the arrow keys before handing the key on.
        if (input.method_74231() && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    /** shouldPause. */
    public boolean method_25421() { return true; }

    /** shouldCloseOnEsc. */
    public boolean method_25422() { return true; }

    /** close. */
    public void method_25419() { field_22787.method_1507(null); }

    /** addDrawableChild. */
    protected <T extends class_364 & class_4068> T method_37063(T child) {
        children.add(child);
        drawables.add(child);
        return child;
    }

    /** setInitialFocus. */
    protected void method_48265(class_364 element) { focused = element; }

    /** children. */
    public List<? extends class_364> method_25396() { return children; }

    /** getFocused. */
    public class_364 method_25399() { return focused; }
}
