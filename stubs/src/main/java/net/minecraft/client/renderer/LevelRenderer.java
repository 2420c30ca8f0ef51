package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

import org.joml.Matrix4f;

/** Stand-in: the level renderer; it draws nothing. */
public class LevelRenderer {
    /** Draws the sky: sun, moon, stars and clouds in vanilla; nothing here. */
    public void renderSky(Matrix4f modelView, Matrix4f projection, float partialTick, Camera camera, boolean isFoggy,
            Runnable skyFogSetup) {}
}
