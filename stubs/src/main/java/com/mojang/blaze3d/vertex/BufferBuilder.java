package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Stand-in: a vertex buffer being filled; it counts the vertices added. */
public class BufferBuilder {
    private int vertices;

    public BufferBuilder addVertex(Matrix4f pose, float x, float y, float z) {
        vertices++;
        return this;
    }

    public BufferBuilder setColor(int argb) {
        return this;
    }

    /** The finished mesh, or null when no vertex was added. */
    public MeshData build() {
        return vertices == 0 ? null : new MeshData(new MeshData.DrawState(vertices));
    }
}
