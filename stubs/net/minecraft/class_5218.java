// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** WorldSavePath. */
public final class class_5218 {

    /** ROOT. */
    public static final class_5218 field_24188 = new class_5218(".");

    private final String relativePath;

    private class_5218(String relativePath) { this.relativePath = relativePath; }

    /** getRelativePath. */
    public String method_27423() { return relativePath; }
}
