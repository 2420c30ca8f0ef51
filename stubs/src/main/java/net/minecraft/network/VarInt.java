package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Stand-in: variable-length ints, seven bits a byte. */
public final class VarInt {
    private VarInt() {}

    public static ByteBuf write(ByteBuf buf, int value) {
        return FriendlyByteBuf.writeVarInt(buf, value);
    }

    public static int read(ByteBuf buf) {
        return FriendlyByteBuf.readVarInt(buf);
    }
}
