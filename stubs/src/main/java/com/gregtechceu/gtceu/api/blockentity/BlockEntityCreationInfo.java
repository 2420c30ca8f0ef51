package com.gregtechceu.gtceu.api.blockentity;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;

import net.minecraft.core.BlockPos;

/** Stand-in for GTCEu's block entity creation data: which machine is made, and where. */
public record BlockEntityCreationInfo(MachineDefinition definition, BlockPos pos) {}
