package net.minecraft.server.level;

/** Stand-in: the server's tracking of an entity for the clients that see it. */
public class ServerEntity {}
