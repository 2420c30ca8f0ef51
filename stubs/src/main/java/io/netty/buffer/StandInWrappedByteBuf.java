package io.netty.buffer;

/**
 * Stand-in adapter, not part of Netty: opens Netty's package-private delegating buffer to Minecraft's
 * FriendlyByteBuf stand-in, which in the game is a ByteBuf that delegates to the buffer it wraps.
 */
public class StandInWrappedByteBuf extends WrappedByteBuf {
    protected StandInWrappedByteBuf(ByteBuf source) {
        super(source);
    }
}
