package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.TextureUtil;

/** Stand-in: a framebuffer with a colour texture; nothing is allocated or drawn. */
public abstract class RenderTarget {
    public int width;
    public int height;
    private final int colorTextureId = TextureUtil.generateTextureId();
    private final int depthBufferId = TextureUtil.generateTextureId();

    protected RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Only the size changes here, while Minecraft's render target also frees and recreates its GL
     * buffers.
     */
    public void resize(int width, int height, boolean clearError) {
        this.width = width;
        this.height = height;
    }

    public void clear(boolean clearError) {}

    public void bindWrite(boolean setViewport) {}

    public int getDepthTextureId() {
        return depthBufferId;
    }

    public void copyDepthFrom(RenderTarget other) {}

    public void destroyBuffers() {}

    public int getColorTextureId() {
        return colorTextureId;
    }
}
