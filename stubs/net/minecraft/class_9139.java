// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

/** PacketCodec. */
public interface class_9139<B, V> {

    V decode(B buf);

    void encode(B buf, V value);

    /** PacketCodec.of(encoder, decoder). */
    static <B, V> class_9139<B, V> method_56438(class_9142<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.decode(buf); }
            @Override public void encode(B buf, V value) { encoder.encode(value, buf); }
        };
    }
}
