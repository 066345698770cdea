// Stand-in do Minecraft 1.21.10 para compilar e rodar o mod fora do jogo; não é código do jogo.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** PacketByteBuf sobre um vetor de bytes (inteiros big-endian, strings com tamanho VarInt). */
public class class_2540 {

    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    /** writeInt. */
    public class_2540 method_53002(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    /** writeString. */
    public class_2540 method_10814(String value) {
        // Unlike the game's writeString, no maximum string length is checked, so an oversized
        // string is written instead of throwing.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        writeByte(length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | readByte();
        return value;
    }

    /** readString. */
    public String method_19772() {
        int length = 0;
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
            b = readByte();
            length |= (b & 0x7F) << shift;
        }
        String value = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    private void writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }

    private int readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("fim do buffer");
        return data[readerIndex++] & 0xFF;
    }
}
