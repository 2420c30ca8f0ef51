package com.mojang.blaze3d.platform;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in: GL texture names, handed out in order; no storage is allocated. */
public final class TextureUtil {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private TextureUtil() {}

    public static int generateTextureId() {
        return NEXT.getAndIncrement();
    }
}
