package net.miterix.core.client.worldfx;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * The WorldFX shader programs. No shader file ships with the mod, so nothing loads them: each stays null and the
 * renders take their glow path.
 */
public final class WorldFXShaders {

    public static ShaderInstance FX_RIFT;
    public static ShaderInstance FX_COLLIDER;
    public static ShaderInstance FX_CRUCIBLE;
    public static ShaderInstance FX_FLAME;
    public static ShaderInstance FX_DISC;
    public static ShaderInstance FX_CORTEX;
    public static ShaderInstance FX_PHOENIX;
    public static ShaderInstance REBIRTH_GALAXY;
    public static ShaderInstance SOUL_VISION_COMPOSITE;

    private WorldFXShaders() {}
}
