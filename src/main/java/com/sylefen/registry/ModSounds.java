package com.sylefen.registry;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Registro dos eventos de som do mod (pacotes e cartas).
 * <p>
 * Os arquivos de áudio ficam em {@code assets/sylefen/sounds} e são
 * declarados em {@code sounds.json}.
 * <ul>
 *   <li>{@code CARD_APPEAR} - som base da revelação de uma carta;</li>
 *   <li>{@code CARD_COMMON/RARE/EPIC/LEGENDARY/HOLOGRAPHIC/UNIQUE} - temas por raridade.</li>
 * </ul>
 */
public final class ModSounds {

    /**
     * Each register call runs during static initialization, in declaration order, when the class
     * is first loaded.
     */
    public static final class_3414 PACK_APPEAR = register("pack_appear");
    public static final class_3414 PACK_RIP = register("pack_rip");

    // Som base da revelação: card_appear.ogg
    public static final class_3414 CARD_APPEAR = register("card_appear");
    // Temas auxiliares por raridade: card_common/rare/epic/legendary/holographic/unique.ogg
    public static final class_3414 CARD_COMMON = register("card_common");
    public static final class_3414 CARD_RARE = register("card_rare");
    public static final class_3414 CARD_EPIC = register("card_epic");
    public static final class_3414 CARD_LEGENDARY = register("card_legendary");
    public static final class_3414 CARD_HOLOGRAPHIC = register("card_holographic");
    public static final class_3414 CARD_UNIQUE = register("card_unique");

    private ModSounds() {
    }

    /**
     * Força o carregamento da classe (e, por consequência, o registro dos sons).
     */
    public static void initialize() {
    }

    private static class_3414 register(String name) {
        // The name must match an event declared in sounds.json under the "sylefen" namespace.
        class_2960 id = class_2960.method_60655("sylefen", name);
        class_3414 soundEvent = class_3414.method_47908(id);
        // The registered value is stored in the constant, so callers use the same instance that
        // was registered.
        return class_2378.method_10230(class_7923.field_41172, id, soundEvent);
    }
}
