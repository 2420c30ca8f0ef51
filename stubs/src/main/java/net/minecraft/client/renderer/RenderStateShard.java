package net.minecraft.client.renderer;

/** Stand-in: one piece of render state (shader, blending, culling, depth, write mask); nothing is set. */
public abstract class RenderStateShard {
    protected static final RenderStateShard POSITION_COLOR_SHADER = shard("position_color_shader");
    protected static final RenderStateShard LIGHTNING_TRANSPARENCY = shard("lightning_transparency");
    protected static final RenderStateShard ADDITIVE_TRANSPARENCY = shard("additive_transparency");
    protected static final RenderStateShard NO_LAYERING = shard("no_layering");
    protected static final RenderStateShard COLOR_WRITE = shard("color_write");
    protected static final RenderStateShard NO_CULL = shard("no_cull");
    protected static final RenderStateShard LEQUAL_DEPTH_TEST = shard("lequal_depth_test");
    protected static final RenderStateShard RENDERTYPE_LIGHTNING_SHADER = shard("rendertype_lightning_shader");
    protected static final RenderStateShard MAIN_TARGET = shard("main_target");

    protected final String name;
    protected final Runnable setupState;
    protected final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /**
     * Setup and clear do nothing here; in the game these shards set and reset real render state
     * such as blending and depth testing.
     */
    private static RenderStateShard shard(String name) {
        return new RenderStateShard(name, () -> {}, () -> {}) {};
    }

    @Override
    public String toString() {
        return name;
    }
}
