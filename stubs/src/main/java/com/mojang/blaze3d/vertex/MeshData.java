package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

/** Stand-in: a built mesh. */
public class MeshData {
    private final DrawState drawState;
    private boolean closed;

    public MeshData(DrawState drawState) {
        this.drawState = drawState;
    }

    public DrawState drawState() {
        return drawState;
    }

    /** The mesh's vertex bytes; they are gone once the mesh is closed. */
    public ByteBuffer vertexBuffer() {
        if (closed) throw new IllegalStateException("Buffer has been freed");
        return ByteBuffer.allocate(0);
    }

    public void close() {
        closed = true;
    }

    /** Host: whether the mesh was closed. */
    public boolean isClosed() {
        return closed;
    }

    /** What a draw of the mesh covers. */
    public record DrawState(int vertexCount, VertexFormat.Mode mode) {}
}
