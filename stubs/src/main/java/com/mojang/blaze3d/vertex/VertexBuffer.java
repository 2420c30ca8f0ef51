package com.mojang.blaze3d.vertex;

/** Stand-in: a GPU vertex buffer; an upload keeps the count of vertices of the mesh it took, and frees the mesh. */
public class VertexBuffer {
    private int vertexCount;

    public void upload(MeshData mesh) {
        mesh.vertexBuffer();
        vertexCount = mesh.drawState().vertexCount();
        mesh.close();
    }

    /** Host: the vertices of the last mesh uploaded. */
    public int vertexCount() {
        return vertexCount;
    }
}
