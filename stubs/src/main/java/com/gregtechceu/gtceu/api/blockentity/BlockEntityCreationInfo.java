package com.gregtechceu.gtceu.api.blockentity;

import net.minecraft.core.BlockPos;

/** Stand-in for GTCEu's block entity creation data: where the machine is made. */
public record BlockEntityCreationInfo(BlockPos pos) {}
