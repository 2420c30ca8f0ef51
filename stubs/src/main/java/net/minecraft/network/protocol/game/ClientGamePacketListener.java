package net.minecraft.network.protocol.game;

/** Stand-in: the client's side of the play connection. */
public interface ClientGamePacketListener {}
