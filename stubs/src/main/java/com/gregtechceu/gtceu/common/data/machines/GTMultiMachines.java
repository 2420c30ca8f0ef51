package com.gregtechceu.gtceu.common.data.machines;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.multiblock.util.RelativeDirection;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.common.machine.multiblock.electric.ActiveTransformerMachine;

/** Stand-in: GTCEu's multiblocks that the project names. */
public final class GTMultiMachines {
    /** High-power casings (or its hatches) around a superconducting coil. */
    public static final MachineEntry<MultiblockMachineDefinition> ACTIVE_TRANSFORMER = GTCEu.REGISTRATE
            .multiblock("active_transformer", ActiveTransformerMachine::new)
            .langValue("Active Transformer")
            .rotationState(RotationState.ALL)
            .appearanceBlock(GTBlocks.HIGH_POWER_CASING)
            .pattern(definition -> MultiblockPatternBuilder.start(RelativeDirection.FRONT, RelativeDirection.UP, RelativeDirection.LEFT)
                    .slice("XXX", "XXX", "XXX")
                    .slice("XXX", "XCX", "XXX")
                    .slice("XXX", "XSX", "XXX")
                    .where('S', Predicates.controller(definition))
                    .where('X', Predicates.blocks(GTBlocks.HIGH_POWER_CASING.get()).or(ActiveTransformerMachine.getHatchPredicates()))
                    .where('C', Predicates.blocks(GTBlocks.SUPERCONDUCTING_COIL.get()))
                    .build())
            .register();

    private GTMultiMachines() {}

    public static void init() {}
}
