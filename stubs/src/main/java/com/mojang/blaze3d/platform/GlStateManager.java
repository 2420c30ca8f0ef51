package com.mojang.blaze3d.platform;

/** Stand-in: the raw GL state; nothing draws, so it keeps nothing. */
public final class GlStateManager {
    private GlStateManager() {}

    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA }
}
