package com.gregtechceu.gtceu.common.machine.multiblock.electric;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.multiblock.MultiPredicate;
import com.gregtechceu.gtceu.api.multiblock.Predicates;

/** Stand-in: GT's active transformer, which moves energy between its energy and laser hatches. */
public class ActiveTransformerMachine extends WorkableElectricMultiblockMachine {
    public ActiveTransformerMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    /** The hatches its casing positions may hold. */
    public static MultiPredicate getHatchPredicates() {
        return Predicates.abilities(PartAbility.INPUT_ENERGY, PartAbility.OUTPUT_ENERGY, PartAbility.INPUT_LASER,
                PartAbility.OUTPUT_LASER);
    }
}
