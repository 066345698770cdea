// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** ButtonWidget. */
public class class_4185 extends class_339 {

    private final class_4241 onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** ButtonWidget.builder. */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!field_22763 || click.method_74245() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) {
            return false;
        }
        // Presses straight away; the game's widget first plays the button click sound.
        onPress.onPress(this);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Flat filled rectangles stand in for the game's textured button sprites.
        int bg = !field_22763 ? 0xFF2A2A2A : method_25405(mouseX, mouseY) ? 0xFF7A7AA0 : 0xFF555566;
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, bg);
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + width / 2,
                y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** PressAction. */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** ButtonWidget.Builder. */
    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions. */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build. */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
