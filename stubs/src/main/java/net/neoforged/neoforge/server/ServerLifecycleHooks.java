package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/** Stand-in: the running server, if any. */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host: the server that started or stopped (null). */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
