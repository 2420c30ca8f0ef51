package com.gregtechceu.gtceu.api.blockentity;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;

/** Stand-in: what a machine's logic is made from when its block entity is created. */
public record BlockEntityCreationInfo(MachineDefinition definition) {}
