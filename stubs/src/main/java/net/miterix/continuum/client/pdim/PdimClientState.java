package net.miterix.continuum.client.pdim;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the personal dimensions this client's team holds, by the body each is tied to, with its gravity. */
public final class PdimClientState {
    private static final Map<ResourceLocation, Float> GRAVITY = new HashMap<>();

    private PdimClientState() {}

    @Nullable
    public static Float dimension(ResourceLocation body) {
        return GRAVITY.get(body);
    }

    /** Host: the server sends a personal dimension. */
    public static void sync(ResourceLocation body, float gravity) {
        GRAVITY.put(body, gravity);
    }
}
