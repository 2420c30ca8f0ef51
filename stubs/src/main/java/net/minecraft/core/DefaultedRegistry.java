package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a registry that answers its default entry (air) for an unknown id or value. */
public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation getDefaultKey();
}
