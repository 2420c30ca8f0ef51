package com.gregtechceu.gtceu.api.capability;

import com.gregtechceu.gtceu.GTCEu;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;

/** Stand-in: GTCEu's block capabilities. */
public final class GTCapability {
    /** A block's EU store, asked from a side: what GT cables feed. */
    public static final BlockCapability<IEnergyContainer, Direction> CAPABILITY_ENERGY_CONTAINER =
            BlockCapability.createSided(GTCEu.id("energy_container"), IEnergyContainer.class);

    private GTCapability() {}
}
