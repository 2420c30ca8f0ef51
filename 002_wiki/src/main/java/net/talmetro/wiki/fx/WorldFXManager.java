package net.talmetro.wiki.fx;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;

/**
 * World effects drawn with the level: the sky layers, drawn over the vanilla sky by the sky hook, and a
 * texture of the frame's sky for effects that show it.
 */
public final class WorldFXManager {

    /** A layer drawn over the vanilla sky, with the sky's own matrices. */
    @FunctionalInterface
    public interface SkyLayer {
        void render(SkyRenderContext sky);
    }

    private static final List<SkyLayer> SKY_LAYERS = new CopyOnWriteArrayList<>();
    /** The sky of the frame being drawn, as the sky hook last saw it. */
    private static SkyRenderContext sky;
    private static RenderTarget skyTarget;

    private WorldFXManager() {}

    /** Adds a layer to the sky, drawn after those added before it. */
    public static void addSkyLayer(SkyLayer layer) {
        SKY_LAYERS.add(layer);
    }

    /** Draws every sky layer; called once the vanilla sky of a frame is drawn. */
    public static void renderSkyLayers(SkyRenderContext context) {
        sky = context;
        for (SkyLayer layer : SKY_LAYERS) layer.render(context);
    }

    /**
     * Draws the frame's sky, its layers included, into a texture the size of the window and returns the
     * texture's id. The sky's framebuffer is left bound; the caller binds its own again.
     */
    public static int captureSkyToTexture() {
        Minecraft mc = Minecraft.getInstance();
        Window window = mc.getWindow();
        if (skyTarget == null) {
            skyTarget = new TextureTarget(window.getWidth(), window.getHeight(), true, Minecraft.ON_OSX);
        } else if (skyTarget.width != window.getWidth() || skyTarget.height != window.getHeight()) {
            skyTarget.resize(window.getWidth(), window.getHeight(), Minecraft.ON_OSX);
        }
        skyTarget.clear(Minecraft.ON_OSX);
        skyTarget.bindWrite(true);
        if (sky != null) {
            // The sky hook draws the layers over it.
            mc.levelRenderer.renderSky(sky.modelView(), sky.projection(), sky.partialTick(), sky.camera(), false, () -> {});
        }
        return skyTarget.getColorTextureId();
    }
}
