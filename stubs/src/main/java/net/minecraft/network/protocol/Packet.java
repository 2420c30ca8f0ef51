package net.minecraft.network.protocol;

/** Stand-in: a packet for a kind of listener. */
public interface Packet<T> {}
