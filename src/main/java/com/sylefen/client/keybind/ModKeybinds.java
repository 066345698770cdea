/*
 * Registers two key bindings, V and B, under one shared category. At the end of each client tick
 * it polls them and passes presses to the pack or album handler. register must run before the
 * getters return anything but null.
 */
package com.sylefen.client.keybind;

import com.sylefen.client.AlbumClientHandler;
import com.sylefen.client.PackOpeningClientHandler;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import org.lwjgl.glfw.GLFW;

/** Registers and manages all client keybinds. */
public final class ModKeybinds {

    private static final String MOD_ID = "sylefen";

    private static final class_304.class_11900 CATEGORY =
        class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "key_category"));

    /**
     * Both fields stay null until register assigns them, which happens before the tick listener is
     * registered.
     */
    private static class_304 openPackKey;
    private static class_304 openAlbumKey;

    private ModKeybinds() {}

    public static void register() {
        openPackKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.sylefen.open_pack",
            GLFW.GLFW_KEY_V,
            CATEGORY));

        openAlbumKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.sylefen.open_album",
            GLFW.GLFW_KEY_B,
            CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until method_1436 returns false, so the handler runs once per true result
            // within one tick.
            while (openPackKey.method_1436()) {
                PackOpeningClientHandler.requestOpenPack(client);
            }
            while (openAlbumKey.method_1436()) {
                AlbumClientHandler.requestOpenAlbum(client);
            }
        });
    }

    /**
     * Returns null if called before register.
     */
    public static class_304 getOpenPackKey() { return openPackKey; }
    public static class_304 getOpenAlbumKey() { return openAlbumKey; }
}
