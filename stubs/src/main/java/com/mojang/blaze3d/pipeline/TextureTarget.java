package com.mojang.blaze3d.pipeline;

/** Stand-in: an offscreen framebuffer. */
public class TextureTarget extends RenderTarget {
    /**
     * useDepth is ignored here.
     */
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        super(width, height);
    }
}
