// Stand-in for Minecraft's RegistryFriendlyByteBuf: VarInt, UTF, int, double and boolean over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
    private final ByteBuf buf;

    /**
     * Unlike the game's buffer, this one wraps its own growable netty buffer and has no registry
     * access.
     */
    public RegistryFriendlyByteBuf() {
        this.buf = Unpooled.buffer();
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public RegistryFriendlyByteBuf writeUtf(String s, int maxLength) {
        // Throws IllegalStateException where the game throws netty's EncoderException, and skips
        // the game's check of the encoded byte length.
        if (s.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public String readUtf(int maxLength) {
        int bytes = readVarInt();
        if (bytes < 0 || bytes > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is out of bounds: " + bytes);
        }
        String s = buf.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string is longer than " + maxLength + " characters");
        }
        return s;
    }

    public RegistryFriendlyByteBuf writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public int readInt() {
        return buf.readInt();
    }

    public RegistryFriendlyByteBuf writeDouble(double value) {
        buf.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return buf.readDouble();
    }

    public RegistryFriendlyByteBuf writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }
}
