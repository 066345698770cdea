// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** ClickableWidget: retângulo com mensagem. */
public abstract class class_339 implements class_364, class_4068 {

    protected final int x, y, width, height;
    private class_2561 message;

    /** active. */
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage. */
    public void method_25355(class_2561 message) { this.message = message; }

    /** getMessage. */
    public class_2561 method_25369() { return message; }

    /** getX. */
    public int method_46426() { return x; }

    /** getY. */
    public int method_46427() { return y; }

    /** getWidth. */
    public int method_25368() { return width; }

    /** getHeight. */
    public int method_25364() { return height; }

    /** isMouseOver. */
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
