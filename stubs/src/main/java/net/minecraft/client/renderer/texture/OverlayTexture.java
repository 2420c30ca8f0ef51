package net.minecraft.client.renderer.texture;

/** Stand-in: the damage-flash overlay; NO_OVERLAY shows none. */
public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {}
}
