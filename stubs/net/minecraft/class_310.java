// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** MinecraftClient: jogador, tela aberta, sons e a fila de tarefas da thread do cliente. */
public class class_310 extends class_1255 {

    /** Tamanho da GUI desta stand-in. */
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360;

    private static class_310 instance;

    /** textRenderer. */
    public final class_327 field_1772 = new class_327();
    /** player. */
    public class_746 field_1724;
    /** currentScreen. */
    public class_437 field_1755;

    private final class_1144 soundManager = new class_1144();
    private final boolean integratedServer;

    public class_310(boolean integratedServer) {
        this.integratedServer = integratedServer;
        instance = this;
    }

    /** getInstance. */
    public static class_310 method_1551() { return instance; }

    /** setScreen. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
            System.out.println("[tela] aberta: " + screen.method_25440().getString());
        } else {
            System.out.println("[tela] fechada");
        }
    }

    /** isIntegratedServerRunning. */
    public boolean method_1542() { return integratedServer; }

    /** getSoundManager. */
    public class_1144 method_1483() { return soundManager; }
}
