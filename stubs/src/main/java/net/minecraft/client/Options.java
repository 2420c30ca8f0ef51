package net.minecraft.client;

/** Stand-in: the client's settings. */
public class Options {
    private int renderDistance = 12;

    /** The render distance in chunks. */
    public int getEffectiveRenderDistance() {
        return renderDistance;
    }
}
