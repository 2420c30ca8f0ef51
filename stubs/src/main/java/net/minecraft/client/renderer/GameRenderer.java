package net.minecraft.client.renderer;

/** Stand-in: the game renderer's core shaders. */
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR;
    }
}
