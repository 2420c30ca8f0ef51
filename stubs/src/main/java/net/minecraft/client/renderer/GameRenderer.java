package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Stand-in: the game renderer: its core shaders and the camera. */
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR;
    }
}
