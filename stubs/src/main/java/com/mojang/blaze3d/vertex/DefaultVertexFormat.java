package com.mojang.blaze3d.vertex;

/** Stand-in: the vertex layouts in use. */
public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat();
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
    public static final VertexFormat POSITION_TEX = new VertexFormat();
    public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat();

    private DefaultVertexFormat() {}
}
