package net.minecraft.client.renderer;

/** Stand-in: the client's buffers for drawing the level and the GUI. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }
}
