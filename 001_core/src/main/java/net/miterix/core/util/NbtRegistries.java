package net.miterix.core.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Static holder only. Every save and load in StackNbt goes through this one provider.
 */
public final class NbtRegistries {
    // Lookup over the built-in registries only, for NBT (de)serialization without a level
    public static final HolderLookup.Provider PROVIDER =
            RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

    private NbtRegistries() {}
}
