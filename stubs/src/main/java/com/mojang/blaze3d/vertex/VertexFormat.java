package com.mojang.blaze3d.vertex;

/** Stand-in: a vertex layout. */
public class VertexFormat {
    public enum Mode { QUADS, TRIANGLES, LINES, TRIANGLE_STRIP, TRIANGLE_FAN }
}
