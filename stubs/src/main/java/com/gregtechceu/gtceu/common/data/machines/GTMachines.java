package com.gregtechceu.gtceu.common.data.machines;

import java.util.Locale;
import java.util.function.Function;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.EnergyHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;

import java.util.function.IntFunction;

/** Stand-in: GT's multiblock parts, one of each per tier from LV to UV, named {@code gtceu:<tier>_<part>}. */
public final class GTMachines {
    static {
        tiered("input_bus", tier -> info -> new ItemBusPartMachine(info, tier, IO.IN));
        tiered("output_bus", tier -> info -> new ItemBusPartMachine(info, tier, IO.OUT));
        tiered("input_hatch", tier -> info -> new FluidHatchPartMachine(info, tier, IO.IN, 8000, 1));
        tiered("output_hatch", tier -> info -> new FluidHatchPartMachine(info, tier, IO.OUT, 8000, 1));
        tiered("energy_input_hatch", tier -> info -> new EnergyHatchPartMachine(info, tier, IO.IN, 2));
        tiered("energy_output_hatch", tier -> info -> new EnergyHatchPartMachine(info, tier, IO.OUT, 2));
    }

    private GTMachines() {}

    public static void init() {}

    private static void tiered(String name, IntFunction<Function<BlockEntityCreationInfo, ? extends MetaMachine>> factory) {
        // Parts are made only from LV to UV here, so a name such as ulv_input_bus is never
        // registered, though GTCEu registers these parts at other tiers, ULV among them.
        for (int tier = GTValues.LV; tier <= GTValues.UV; tier++) {
            GTCEu.REGISTRATE.machine(GTValues.VN[tier].toLowerCase(Locale.ROOT) + "_" + name, factory.apply(tier)).tier(tier).register();
        }
    }
}
