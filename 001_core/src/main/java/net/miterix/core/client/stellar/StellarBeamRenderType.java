/*
 * Defines one shared render type for the procedural beams as position-colour quads, drawn with the
 * lightning shader and blending, tested against depth but writing only colour, with both faces
 * drawn. Extending RenderType gives access to its protected state constants used below.
 */
package net.miterix.core.client.stellar;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;

/**
 * Additive-blend, no culling, no depth-write render type for the procedural
 * beams, which overlap themselves and emit no real light.
 */
public final class StellarBeamRenderType extends RenderType {
    /**
     * Buffer of 262144 bytes, no crumbling overlay, quads sorted on upload;
     * createCompositeState(false) adds no outline pass.
     */
    public static final RenderType BEAMS = RenderType.create(
            "phoenixcore_stellar_beams",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS,
            262144,
            false,
            true,
            RenderType.CompositeState.builder()
                    .setShaderState(RENDERTYPE_LIGHTNING_SHADER)
                    .setWriteMaskState(COLOR_WRITE)
                    .setTransparencyState(LIGHTNING_TRANSPARENCY)
                    .setDepthTestState(LEQUAL_DEPTH_TEST)
                    .setCullState(NO_CULL)
                    .setOutputState(MAIN_TARGET)
                    .createCompositeState(false));

    /**
     * Private, so the class is never instantiated; callers use only BEAMS.
     */
    private StellarBeamRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                  boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, clear);
    }
}
