/*
 * Created types keep only their name, vertex format and draw mode.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

/** Stand-in: a kind of geometry drawn with one render state; buffers are kept per type. */
public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    /**
     * Buffer size and both flags are dropped, but the game keeps them on the type.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // The composite state is ignored and setup and clear do nothing here, unlike the game's
        // types, which apply each shard of the state.
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {}) {};
    }

    private static final RenderType LINES = create("lines", com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_COLOR_NORMAL,
            VertexFormat.Mode.LINES, 1536, false, false, null);
    private static final RenderType DEBUG_FILLED_BOX = create("debug_filled_box",
            com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.TRIANGLE_STRIP, 1536, false, true, null);

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType debugFilledBox() {
        return DEBUG_FILLED_BOX;
    }

    public String name() {
        return name;
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    /** The render state pieces of a type. */
    public static final class CompositeState {
        private CompositeState() {}

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private Builder() {}

            public Builder setShaderState(RenderStateShard state) {
                return this;
            }

            public Builder setTransparencyState(RenderStateShard state) {
                return this;
            }

            public Builder setLayeringState(RenderStateShard state) {
                return this;
            }

            public Builder setWriteMaskState(RenderStateShard state) {
                return this;
            }

            public Builder setCullState(RenderStateShard state) {
                return this;
            }

            public Builder setDepthTestState(RenderStateShard state) {
                return this;
            }

            public Builder setOutputState(RenderStateShard state) {
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
