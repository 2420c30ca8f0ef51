package net.miterix.core.integration.ars_nouveau.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;

/** The soul vision composite's uniforms: the client's game time, for the shader's pulse. */
final class SoulVisionManager {
    private SoulVisionManager() {}

    static void uploadUniforms(ShaderInstance shader) {
        Minecraft mc = Minecraft.getInstance();
        shader.safeGetUniform("GameTime").set(mc.level == null ? 0F : mc.level.getGameTime() / 24000F);
    }
}
