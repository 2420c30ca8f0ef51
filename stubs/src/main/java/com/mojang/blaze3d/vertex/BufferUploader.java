package com.mojang.blaze3d.vertex;

/** Stand-in: uploads and draws a mesh with the current shader; nothing is drawn. */
public final class BufferUploader {
    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) {}

    public static void draw(MeshData mesh) {}
}
