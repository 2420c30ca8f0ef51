package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

/** Stand-in: read access to registries' entries. */
public interface HolderLookup {
    /** The entries of one registry. */
    interface RegistryLookup<T> {
        Stream<Holder.Reference<T>> listElements();
    }

    /** Registries by key. */
    interface Provider {
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }
}
