/*
 * Holds the visual-effect settings as one shared instance read from and written to a JSON file in
 * the loader's config directory. load() reads the file, falls back to defaults, clamps the two
 * float settings to 0–1 and writes the result back, so a readable or absent file is rewritten with
 * every field present. save() is skipped while the last read has failed. The static getters read
 * the shared instance, and performance mode overrides the visual toggles and the intensity.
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

/**
 * Configuração de efeitos visuais — {@code sylefen-effects.json}.
 *
 * <p>Lida de {@code config/sylefen-effects.json} por {@link #load()}.
 */
public final class EffectsConfig {

    /**
     * Pretty printing writes one field per line in the saved file.
     */
    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();

    private static final String FILE_NAME = "sylefen-effects.json";

    /**
     * Null until load() runs, and the getters fall back to defaults until then.
     */
    private static EffectsConfig instance;

    /** Verdadeiro quando o arquivo do usuário não pôde ser lido: fica como está, sem ser regravado. */
    private static boolean userFileUnreadable = false;

    // --- campos ----------------------------------------------------------------
    private boolean particlesEnabled    = true;
    private boolean flashesEnabled      = true;
    private boolean screenShakeEnabled  = true;
    private boolean rainbowEffects      = true;
    private boolean glowEffects         = true;
    /**
     * When true, every visual toggle reads as off and intensity reads as 0.3, whatever values are
     * stored.
     */
    private boolean performanceMode     = false;
    private float   effectIntensity     = 1.0f;
    private float   soundVolume         = 1.0f;

    /**
     * Gson builds the object through this no-argument constructor, so fields missing from the file
     * keep the initial values above.
     */
    private EffectsConfig() {}

    // --- carregamento ----------------------------------------------------------

    /** Carrega do disco (ou padrões) e salva imediatamente, salvo se o arquivo for ilegível. */
    public static void load() {
        Path file = configFile();
        // Reset on each load so a failure from an earlier call does not keep blocking saves.
        userFileUnreadable = false;

        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, and the null check below turns that into
                // defaults.
                instance = GSON.fromJson(reader, EffectsConfig.class);
            } catch (IOException | JsonParseException e) {
                ModLogger.error("Falha ao ler configuração de efeitos, usando padrões: {}", e.getMessage());
                // instance is left as it was: null on a first load, which becomes defaults below,
                // or the previous settings on a reload.
                userFileUnreadable = true;
            }
        }

        if (instance == null) {
            instance = new EffectsConfig();
        }

        // Out-of-range values are pulled to the nearest bound, e.g. 1.7 becomes 1.0 and -0.2
        // becomes 0.0.
        instance.effectIntensity = clamp(instance.effectIntensity, 0f, 1f);
        instance.soundVolume     = clamp(instance.soundVolume,     0f, 1f);

        // Writes back every field, adding keys the user's file lacked; this does nothing if the
        // read failed.
        save();
    }

    /** Persiste o estado atual em disco. */
    public static void save() {
        // A file that failed to parse is left untouched, so its content is not replaced by
        // defaults.
        if (userFileUnreadable) return;
        Path file = configFile();
        try {
            // Creates the config directory if it is absent, before the writer opens the file.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            ModLogger.error("Falha ao salvar configuração de efeitos: {}", e.getMessage());
        }
    }

    // --- getters ---------------------------------------------------------------

    private static EffectsConfig get() {
        // Before load() this returns a fresh default object on each call, and that object is not
        // stored.
        return instance != null ? instance : new EffectsConfig();
    }

    public static boolean isParticlesEnabled()   { return !get().performanceMode && get().particlesEnabled; }
    public static boolean isFlashesEnabled()     { return !get().performanceMode && get().flashesEnabled; }
    public static boolean isScreenShakeEnabled() { return !get().performanceMode && get().screenShakeEnabled; }
    public static boolean isRainbowEffectsEnabled() { return !get().performanceMode && get().rainbowEffects; }
    public static boolean isGlowEffectsEnabled() { return !get().performanceMode && get().glowEffects; }
    public static boolean isPerformanceMode()    { return get().performanceMode; }
    /**
     * Performance mode pins intensity at 0.3; sound volume below is not affected by it.
     */
    public static float   getEffectIntensity()   { return get().performanceMode ? 0.3f : get().effectIntensity; }
    public static float   getSoundVolume()       { return get().soundVolume; }

    // --- helpers ---------------------------------------------------------------

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    private static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }
}
