// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Resource: um arquivo de um pacote. */
public class class_3298 {

    private final Path file;

    public class_3298(Path file) { this.file = file; }

    /** getInputStream. */
    public InputStream method_14482() throws IOException {
        return Files.newInputStream(file);
    }
}
