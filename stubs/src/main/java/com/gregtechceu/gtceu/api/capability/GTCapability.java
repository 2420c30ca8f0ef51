package com.gregtechceu.gtceu.api.capability;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

/** Stand-in: GT's block capabilities the project names. */
public final class GTCapability {
    public static final BlockCapability<ICoverable, net.minecraft.core.Direction> CAPABILITY_COVERABLE =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("gtceu", "coverable"), ICoverable.class);

    private GTCapability() {}
}
