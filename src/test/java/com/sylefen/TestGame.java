package com.sylefen;

import com.sylefen.storage.GlobalCollectionStorage;
import com.sylefen.storage.PlayerCardCollection;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;

/** Ajudantes dos testes: ler e clicar a tela aberta do jogo stand-in, e reabrir a coleção do disco. */
public final class TestGame {

    private TestGame() {}

    /** Textos desenhados pela tela aberta. */
    public static List<String> texts(Main game) {
        // Each call renders a full frame at GUI size and returns the texts drawn in it.
        return game.render(new BufferedImage(class_310.GUI_WIDTH, class_310.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB)).texts;
    }

    /** O widget da tela aberta cuja mensagem começa com {@code prefix}. */
    public static Optional<class_339> widget(Main game, String prefix) {
        class_437 screen = game.client.field_1755;
        // With no screen open, callers get an empty result and fail at orElseThrow, not with a
        // NullPointerException.
        if (screen == null) return Optional.empty();
        // Prefix matching finds labels whose suffix changes, such as "Raridade: COMMON". When
        // several widgets match, the first child wins.
        return screen.method_25396().stream()
                .filter(e -> e instanceof class_339 w && w.method_25369().getString().startsWith(prefix))
                .map(e -> (class_339) e)
                .findFirst();
    }

    /** Clica no centro do widget. */
    public static void click(Main game, class_339 widget) {
        // Integer division: a 41-pixel-wide widget at x 10 is clicked at x 30.
        game.click(widget.method_46426() + widget.method_25368() / 2, widget.method_46427() + widget.method_25364() / 2);
    }

    /** Como um jogo novo: esquece a coleção em memória e a lê de novo do disco. */
    public static PlayerCardCollection reloadCollectionFromDisk() throws ReflectiveOperationException {
        forgetCollection();
        return GlobalCollectionStorage.getOrLoad();
    }

    /** Esquece a coleção em memória, como ao fechar o jogo. */
    public static void forgetCollection() throws ReflectiveOperationException {
        // Both fields are looked up by name, so renaming either in GlobalCollectionStorage breaks
        // every test that uses this.
        Field field = GlobalCollectionStorage.class.getDeclaredField("collection");
        field.setAccessible(true);
        // With the static field null, the next getOrLoad reads from disk again.
        field.set(null, null);
        Field persistent = GlobalCollectionStorage.class.getDeclaredField("persistent");
        persistent.setAccessible(true);
        persistent.set(null, true);
    }
}
