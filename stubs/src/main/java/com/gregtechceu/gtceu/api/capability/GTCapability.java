package com.gregtechceu.gtceu.api.capability;

import com.gregtechceu.gtceu.GTCEu;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

/** Stand-in: GT's block capabilities the project names. */
public final class GTCapability {
    public static final BlockCapability<ICoverable, net.minecraft.core.Direction> CAPABILITY_COVERABLE =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("gtceu", "coverable"), ICoverable.class);
    /** A block's EU store, asked from a side: what GT cables feed. */
    public static final BlockCapability<IEnergyContainer, Direction> CAPABILITY_ENERGY_CONTAINER =
            BlockCapability.createSided(GTCEu.id("energy_container"), IEnergyContainer.class);

    private GTCapability() {}
}
