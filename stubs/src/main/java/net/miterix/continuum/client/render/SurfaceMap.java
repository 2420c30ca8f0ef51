package net.miterix.continuum.client.render;

import net.minecraft.resources.ResourceLocation;
import net.miterix.continuum.data.ContinuumBody;

/** Stand-in: the surface plate texture of a body. */
public final class SurfaceMap {
    private SurfaceMap() {}

    public static ResourceLocation texture(ContinuumBody body) {
        return ResourceLocation.fromNamespaceAndPath(body.id().getNamespace(), "textures/surface/" + body.id().getPath() + ".png");
    }
}
