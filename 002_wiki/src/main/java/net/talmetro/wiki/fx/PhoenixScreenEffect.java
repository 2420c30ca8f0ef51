package net.talmetro.wiki.fx;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * A full-screen post-process effect: a shader plus its uniform uploads.
 */
public abstract class PhoenixScreenEffect {

    /** Global strength multiplier. */
    protected float intensity = 1.0F;

    /**
     * The value is stored unclamped; it only matters where a subclass reads it while uploading
     * uniforms.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** Ordering priority of this effect. */
    public int priority() {
        return 0;
    }

    public void onAdd() {
        // default no-op
    }

    public void onRemove() {
        // default no-op
    }

    /** The shader instance to draw. */
    public abstract ShaderInstance getShader();

    /** Set uniforms on the shader. */
    public abstract void uploadUniforms(float partialTick);
}
