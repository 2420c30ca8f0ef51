/*
 * Draws extra sky layers through WorldFXManager once the vanilla sky pass has finished, by
 * injecting at the return of LevelRenderer's renderSky. The handler packs the two matrices, the
 * partial tick and the camera into a SkyRenderContext.
 */
package net.talmetro.wiki.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.talmetro.wiki.fx.SkyRenderContext;
import net.talmetro.wiki.fx.WorldFXManager;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Calls {@link WorldFXManager#renderSkyLayers(net.talmetro.wiki.fx.SkyRenderContext)} at RETURN of
 * {@code renderSky(Matrix4f modelView, Matrix4f projection, float partialTick, Camera camera, boolean
 * isFoggy, Runnable skyFogSetup)}.
 */
@Mixin(LevelRenderer.class)
public class LevelRendererMixin {

    /**
     * With require = 0 a missing target signature does not fail mixin application; the sky layers
     * just never draw.
     */
    @Inject(
            method = {
                "renderSky(Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;FLnet/minecraft/client/Camera;ZLjava/lang/Runnable;)V"
            },
            at = @At("RETURN"),
            require = 0)
    private void phoenixwiki$onSkyRendered(
            Matrix4f modelViewMatrix,
            Matrix4f projectionMatrix,
            float partialTick,
            Camera camera,
            boolean isFoggy,
            Runnable setupFog,
            CallbackInfo ci) {
        // A fresh context per call; the fog flag and fog setup are not passed on.
        WorldFXManager.renderSkyLayers(
                new SkyRenderContext(modelViewMatrix, projectionMatrix, partialTick, camera));
    }
}
