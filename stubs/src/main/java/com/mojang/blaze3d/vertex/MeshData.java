package com.mojang.blaze3d.vertex;

/** Stand-in: a built mesh. */
public class MeshData {
    private final DrawState drawState;

    public MeshData(DrawState drawState) {
        this.drawState = drawState;
    }

    public DrawState drawState() {
        return drawState;
    }

    /** What a draw of the mesh covers. */
    public record DrawState(int vertexCount, VertexFormat.Mode mode) {}
}
