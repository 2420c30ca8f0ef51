package com.mojang.blaze3d.vertex;

/** Stand-in: hands out vertex buffers. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    public static Tesselator getInstance() {
        return INSTANCE;
    }

    public BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) {
        // The format is ignored here; Minecraft's Tesselator builds the buffer in the given
        // format.
        return new BufferBuilder(mode);
    }
}
