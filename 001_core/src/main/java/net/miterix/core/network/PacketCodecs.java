package net.miterix.core.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.VarInt;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

/**
 * Shared {@link StreamCodec} helpers for the phoenix wire format: char, byte-sized int,
 * vec3 and enum-ordinal encodings.
 *
 * <p>All codecs here are stateless; they are safe to use as static fields.
 */
public final class PacketCodecs {

    /** A single {@code char} written as a 2-byte unicode unit. */
    public static final StreamCodec<ByteBuf, Character> CHAR =
            StreamCodec.of((buf, c) -> buf.writeChar(c), buf -> buf.readChar());

    /** An {@code int} written as a single signed byte (range -128..127). */
    public static final StreamCodec<ByteBuf, Integer> BYTE_INT =
            StreamCodec.of((buf, i) -> buf.writeByte(i), buf -> (int) buf.readByte());

    /** A {@link Vec3} written as three doubles (x, y, z). */
    public static final StreamCodec<ByteBuf, Vec3> VEC3 = StreamCodec.of(
            (buf, v) -> {
                // Written x, y, z, matching the decoder, because Java evaluates the three
                // readDouble arguments left to right. Each vector takes 24 bytes.
                buf.writeDouble(v.x);
                buf.writeDouble(v.y);
                buf.writeDouble(v.z);
            },
            buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));

    private PacketCodecs() {}

    /**
     * An enum written as a varint ordinal. Decoding indexes {@code enumClass.getEnumConstants()},
     * so the constant declaration order is the wire contract — append new constants rather than
     * reordering/removing existing ones, and keep the encode and decode sides on the same class.
     */
    public static <E extends Enum<E>> StreamCodec<ByteBuf, E> enumOrdinal(Class<E> enumClass) {
        // Read once when the codec is built. Decoding an ordinal outside 0..length-1 throws
        // ArrayIndexOutOfBoundsException.
        E[] values = enumClass.getEnumConstants();
        // With VarInt, ordinals below 128 take a single byte.
        return StreamCodec.of(
                (buf, e) -> VarInt.write(buf, e.ordinal()),
                buf -> values[VarInt.read(buf)]);
    }
}
