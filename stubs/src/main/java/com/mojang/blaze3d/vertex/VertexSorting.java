package com.mojang.blaze3d.vertex;

/** Stand-in: the order translucent quads are sorted in. */
public interface VertexSorting {
    VertexSorting DISTANCE_TO_ORIGIN = new VertexSorting() {};
    VertexSorting ORTHOGRAPHIC_Z = new VertexSorting() {};
}
