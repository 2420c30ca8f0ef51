package com.mojang.blaze3d.vertex;

/** Stand-in: a vertex buffer being filled; it counts the vertices added. */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private int vertices;

    public BufferBuilder() {
        this(VertexFormat.Mode.QUADS);
    }

    public BufferBuilder(VertexFormat.Mode mode) {
        this.mode = mode;
    }

    @Override
    public BufferBuilder addVertex(float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override
    public BufferBuilder setColor(int argb) {
        return this;
    }

    /** The finished mesh, or null when no vertex was added. */
    public MeshData build() {
        return vertices == 0 ? null : new MeshData(new MeshData.DrawState(vertices, mode));
    }

    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) throw new IllegalStateException("BufferBuilder was empty");
        return mesh;
    }
}
