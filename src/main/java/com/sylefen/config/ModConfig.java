/*
 * Loads the general mod settings from a JSON file in the loader's config directory into one shared
 * instance, raises its stored version number if it is old, and writes it back. The load/save flow
 * matches the effects settings: a file that fails to parse is left unchanged and is not
 * overwritten until a later load reads it successfully.
 */
package com.sylefen.config;

import com.sylefen.util.ModLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ModConfig {

    /**
     * Files whose configVersion is below this are upgraded on load and rewritten with this number.
     */
    private static final int CURRENT_CONFIG_VERSION = 1;

    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();

    private static final String FILE_NAME = "sylefen.json";

    private static ModConfig instance;

    /** Verdadeiro quando o arquivo do usuário não pôde ser lido: fica como está, sem ser regravado. */
    private static boolean userFileUnreadable = false;

    /**
     * This is also the value used when the file has no configVersion key, since Gson fills the
     * object through the private constructor.
     */
    private int configVersion = CURRENT_CONFIG_VERSION;
    private boolean debugLogging = false;

    private ModConfig() {}

    public static void load() {
        Path file = configFile();
        userFileUnreadable = false;

        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                instance = GSON.fromJson(reader, ModConfig.class);
            } catch (IOException | JsonParseException e) {
                ModLogger.error("Falha ao ler '{}', usando padrões: {}", file.getFileName(), e.getMessage());
                // Blocks save() so the unreadable file stays as the user left it.
                userFileUnreadable = true;
            }
        }

        if (instance == null) {
            instance = new ModConfig();
        }

        // Only raises the number: a file with configVersion 0 is logged and saved as 1, while a
        // higher version is left as it is.
        if (instance.configVersion < CURRENT_CONFIG_VERSION) {
            ModLogger.info(
                    "Configuração desatualizada (v{} → v{}). Atualizando...",
                    instance.configVersion, CURRENT_CONFIG_VERSION
            );
            instance.configVersion = CURRENT_CONFIG_VERSION;
        }

        save();
    }

    public static void save() {
        if (userFileUnreadable) return;
        Path file = configFile();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            ModLogger.error("Falha ao salvar '{}': {}", file.getFileName(), e.getMessage());
        }
    }

    public static boolean isDebugLogging() {
        // Reports false before load() has created an instance.
        return instance != null && instance.debugLogging;
    }

    private static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }
}
