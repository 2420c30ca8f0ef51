package net.minecraft.client.renderer;

/** Stand-in: the light map; only the packed full-bright value is used. */
public final class LightTexture {
    public static final int FULL_BRIGHT = 15728880;

    private LightTexture() {}
}
