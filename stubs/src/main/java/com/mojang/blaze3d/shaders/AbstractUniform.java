package com.mojang.blaze3d.shaders;

/** Stand-in: a shader uniform; nothing is uploaded. */
public class AbstractUniform {
    public void set(float x) {}

    public void set(int x, int y) {}

    public void set(float x, float y) {}

    public void set(float x, float y, float z) {}

    public void set(float x, float y, float z, float w) {}

    public void set(org.joml.Matrix4f matrix) {}
}
