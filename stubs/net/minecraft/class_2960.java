// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** Identifier: namespace e caminho. */
public final class class_2960 implements Comparable<class_2960> {

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Identifier.of(namespace, path): como no jogo, um caractere inválido lança exceção. */
    public static class_2960 method_60655(String namespace, String path) {
        class_2960 id = method_43902(namespace, path);
        // Throws IllegalArgumentException here; the game throws InvalidIdentifierException
        // instead.
        if (id == null) throw new IllegalArgumentException("Caractere inválido no identificador: " + namespace + ":" + path);
        return id;
    }

    /** Identifier.tryOf(namespace, path): nulo se houver caractere fora de [a-z0-9_.-] (e '/' no caminho). */
    public static class_2960 method_43902(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_./-]*") ? new class_2960(namespace, path) : null;
    }

    /** getPath. */
    public String method_12832() { return path; }

    /** getNamespace. */
    public String method_12836() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof class_2960 id && id.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
