package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.joml.Matrix4f;

/** Stand-in: a loaded shader program; nothing is compiled, so its uniforms and samplers take values and keep none. */
public class ShaderInstance {
    private static final AbstractUniform DUMMY = new AbstractUniform();

    public AbstractUniform safeGetUniform(String name) {
        return DUMMY;
    }

    public void setSampler(String name, int textureId) {}

    public void setDefaultUniforms(VertexFormat.Mode mode, Matrix4f modelView, Matrix4f projection, Window window) {}

    public void apply() {}

    public void clear() {}
}
