package com.gregtechceu.gtceu.common.data.machines;

import java.util.function.Function;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.machine.multiblock.part.EnergyHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;

import java.util.function.IntFunction;

/** Stand-in: GT's multiblock parts, one of each per tier from LV to UV, named {@code gtceu:<tier>_<part>}. */
public final class GTMachines {
    public static final MachineEntry<?>[] ITEM_IMPORT_BUS = tiered("input_bus", tier -> info -> new ItemBusPartMachine(info, tier, IO.IN));
    public static final MachineEntry<?>[] ITEM_EXPORT_BUS = tiered("output_bus", tier -> info -> new ItemBusPartMachine(info, tier, IO.OUT));
    public static final MachineEntry<?>[] FLUID_IMPORT_HATCH = tiered("input_hatch", tier -> info -> new FluidHatchPartMachine(info, tier, IO.IN, 8000, 1));
    public static final MachineEntry<?>[] FLUID_EXPORT_HATCH = tiered("output_hatch", tier -> info -> new FluidHatchPartMachine(info, tier, IO.OUT, 8000, 1));
    public static final MachineEntry<?>[] ENERGY_INPUT_HATCH = tiered("energy_input_hatch", tier -> info -> new EnergyHatchPartMachine(info, tier, IO.IN, 2));
    public static final MachineEntry<?>[] ENERGY_OUTPUT_HATCH = tiered("energy_output_hatch", tier -> info -> new EnergyHatchPartMachine(info, tier, IO.OUT, 2));

    private GTMachines() {}

    public static void init() {}

    private static MachineEntry<?>[] tiered(String name, IntFunction<Function<BlockEntityCreationInfo, ? extends MetaMachine>> factory) {
        MachineEntry<?>[] entries = new MachineEntry<?>[GTValues.UV + 1];
        for (int tier = GTValues.LV; tier <= GTValues.UV; tier++) {
            MachineEntry<MachineDefinition> entry = GTCEu.REGISTRATE.machine(GTValues.VN[tier].toLowerCase(java.util.Locale.ROOT) + "_" + name, factory.apply(tier))
                    .tier(tier).register();
            entries[tier] = entry;
        }
        return entries;
    }
}
