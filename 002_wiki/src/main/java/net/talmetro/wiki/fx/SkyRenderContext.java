package net.talmetro.wiki.fx;

import net.minecraft.client.Camera;

import org.joml.Matrix4f;

/** The frame's sky as the vanilla sky was drawn: its matrices, the partial tick and the camera. */
public record SkyRenderContext(Matrix4f modelView, Matrix4f projection, float partialTick, Camera camera) {}
