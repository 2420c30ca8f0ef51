/*
 * Supplies the soul-vision composite shader as a screen effect and hands uniform upload to
 * SoulVisionManager.
 */
package net.miterix.core.integration.ars_nouveau.client;

import net.minecraft.client.renderer.ShaderInstance;
import net.miterix.core.client.worldfx.WorldFXShaders;
import net.talmetro.wiki.fx.PhoenixScreenEffect;

public class SoulVisionScreenEffect extends PhoenixScreenEffect {

    @Override
    public ShaderInstance getShader() {
        return WorldFXShaders.SOUL_VISION_COMPOSITE;
    }

    @Override
    public void uploadUniforms(float partialTick) {
        ShaderInstance shader = getShader();
        // getShader may return null, so upload is skipped rather than passing null on.
        if (shader != null) {
            SoulVisionManager.uploadUniforms(shader);
        }
    }

    @Override
    public int priority() {
        return 100;
    }
}
