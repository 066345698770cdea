/*
 * Runs the game as a separate Java process on the test's own class path, writes a command script
 * to its standard input, and checks the combined output and the screenshot files. A second run in
 * the same directory shows that the collection left by the first is read back on start.
 */
package com.sylefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** O lançador como o README o usa: um processo novo lendo comandos da entrada padrão. */
class StartCommandTest {

    /**
     * An instance field, so each test method gets its own new directory.
     */
    @TempDir
    Path gameDir;

    @Test
    void readmeSessionShowsPackAndAlbum() throws IOException, InterruptedException {
        // Presses v, waits 800 ticks, saves a screenshot, closes with escape, opens the album with
        // b and saves another before quit; relative shot paths land in gameDir, the process
        // working directory.
        String output = run("key v\ntick 800\nshot pack.png\nkey escape\nkey b\ntick\nshot album.png\nquit\n");
        assertTrue(output.contains("[tela] aberta: Football Collection — Pacote"), output);
        assertTrue(output.contains("[som] sylefen:pack_appear"), output);
        assertTrue(output.contains("[tela] aberta: Football Collection — Álbum"), output);
        assertTrue(Files.size(gameDir.resolve("pack.png")) > 0);
        assertTrue(Files.size(gameDir.resolve("album.png")) > 0);

        // Um segundo início lê a coleção assinada que o primeiro deixou.
        assertTrue(run("quit\n").contains("Coleção carregada com sucesso: "));
    }

    private String run(String commands) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main",
                "--gameDir", gameDir.toString())
                .directory(gameDir.toFile())
                .redirectErrorStream(true)
                .start();
        // Closing standard input after the script marks its end for the game.
        try (OutputStream in = process.getOutputStream()) {
            in.write(commands.getBytes(StandardCharsets.UTF_8));
        }
        // Standard error is merged in, and the output is read to its end before waiting, so the
        // child cannot block on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor returns false after 60 seconds and the test fails; a nonzero exit shows the
        // whole output.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue(), output);
        return output;
    }
}
