package com.sylefen.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** config/sylefen-effects.json e config/sylefen.json. */
class SettingsTest {

    @TempDir
    Path gameDir;

    Path effects;

    @BeforeEach
    void useTemporaryGameDir() throws IOException {
        // Points the loader's game directory at this test's temporary folder, so each test starts
        // without config files.
        FabricLoader.Holder.instance = () -> gameDir;
        effects = gameDir.resolve("config/sylefen-effects.json");
        // The config folder must exist before a test writes its file.
        Files.createDirectories(effects.getParent());
    }

    @Test
    void performanceModeTurnsEffectsOff() throws IOException {
        Files.writeString(effects, "{\"performanceMode\": true, \"effectIntensity\": 0.9}");
        EffectsConfig.load();
        assertFalse(EffectsConfig.isParticlesEnabled());
        assertFalse(EffectsConfig.isFlashesEnabled());
        assertFalse(EffectsConfig.isScreenShakeEnabled());
        assertFalse(EffectsConfig.isRainbowEffectsEnabled());
        assertFalse(EffectsConfig.isGlowEffectsEnabled());
        // Performance mode turns every effect off, and an intensity of 0.9 in the file reads back
        // as 0.3.
        assertEquals(0.3f, EffectsConfig.getEffectIntensity());
    }

    @Test
    void intensityAndVolumeAreClamped() throws IOException {
        // 4.5 is clamped to 1 and -2 to 0. A clamped value does not turn particles off.
        Files.writeString(effects, "{\"effectIntensity\": 4.5, \"soundVolume\": -2}");
        EffectsConfig.load();
        assertEquals(1f, EffectsConfig.getEffectIntensity());
        assertEquals(0f, EffectsConfig.getSoundVolume());
        assertTrue(EffectsConfig.isParticlesEnabled());
    }

    @Test
    void unreadableFilesFallBackToDefaultsAndAreKept() throws IOException {
        Files.writeString(effects, "{ particlesEnabled: [");
        EffectsConfig.load();
        assertTrue(EffectsConfig.isParticlesEnabled());
        assertEquals(1f, EffectsConfig.getEffectIntensity());
        // A file that cannot be parsed is left unchanged, not overwritten with defaults.
        assertEquals("{ particlesEnabled: [", Files.readString(effects));

        Path modConfig = gameDir.resolve("config/sylefen.json");
        Files.writeString(modConfig, "not json {");
        ModConfig.load();
        assertFalse(ModConfig.isDebugLogging());
        assertEquals("not json {", Files.readString(modConfig));

        Files.writeString(modConfig, "{\"configVersion\": 0, \"debugLogging\": true}");
        ModConfig.load();
        assertTrue(ModConfig.isDebugLogging());
        // A configVersion of 0 is rewritten as 1 on disk, and the other settings in the file are
        // kept.
        assertEquals(1, JsonParser.parseString(Files.readString(modConfig)).getAsJsonObject().get("configVersion").getAsInt());
    }
}
