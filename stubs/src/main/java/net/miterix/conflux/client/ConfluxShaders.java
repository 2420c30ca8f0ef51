package net.miterix.conflux.client;

import net.minecraft.client.renderer.ShaderInstance;

/** Stand-in: Conflux's sky shaders; the stand-in client loads no shaders, so each is null. */
public final class ConfluxShaders {
    public static ShaderInstance NEBULA;
    public static ShaderInstance VOID_GALAXY;
    public static ShaderInstance SCULK_ABYSS;
    public static ShaderInstance SEALED_A_INDUSTRIAL;
    public static ShaderInstance SEALED_B_CHAOS;

    private ConfluxShaders() {}
}
