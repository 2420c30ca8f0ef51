package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** Stand-in: the host is a client with its integrated server, out of a development workspace. */
public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = false;

    private FMLEnvironment() {}
}
