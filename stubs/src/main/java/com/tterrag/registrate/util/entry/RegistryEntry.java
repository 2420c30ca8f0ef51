package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Stand-in: Registrate's handle on a registered object. */
public class RegistryEntry<R, T extends R> extends DeferredHolder<R, T> {
    public RegistryEntry(ResourceKey<R> key) {
        super(key);
    }
}
