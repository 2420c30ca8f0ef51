package net.miterix.core.client.fx;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/**
 * Owned snapshot of the scene depth for shaders that sample it.
 */
public final class SceneDepth {
    private SceneDepth() {}
    private static TextureTarget copy;
    private static boolean valid;

    /**
     * Copy the main target's depth for later sampling; the copy target is
     * recreated whenever the main target's size changes.
     */
    public static void capture() {
        Minecraft mc = Minecraft.getInstance();
        RenderTarget main = mc.getMainRenderTarget();
        // Recreated on any size change. The old target's buffers are freed first so GL objects
        // don't pile up.
        if (copy == null || copy.width != main.width || copy.height != main.height) {
            if (copy != null) copy.destroyBuffers();
            copy = new TextureTarget(main.width, main.height, true, Minecraft.ON_OSX);
        }
        // Clear leftover GL errors first, so only a failed copy marks the
        // snapshot invalid.
        while (GL11.glGetError() != GL11.GL_NO_ERROR) {
        }
        copy.copyDepthFrom(main);
        main.bindWrite(false); // rebind the main target
        valid = GL11.glGetError()
                == GL11.GL_NO_ERROR;
    }

    /** Marks the snapshot invalid. */
    public static void release() {
        // Keeps the target allocated; the next capture reuses it if the size is unchanged.
        valid = false;
    }

    /** The snapshot's depth texture, or the main target's while no valid snapshot exists. */
    public static int textureId() {
        // Falls back to the main depth texture so samplers always get a usable id.
        return valid && copy != null
                ? copy.getDepthTextureId()
                : Minecraft.getInstance().getMainRenderTarget().getDepthTextureId();
    }
}
