package com.gregtechceu.gtceu.common.data;

import java.util.Locale;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;

/** Stand-in: GT's machine hulls from LV to UV, {@code gtceu:<tier>_machine_hull}, indexed by tier. */
public final class GTMachines {
    @SuppressWarnings("unchecked")
    public static final MachineEntry<MachineDefinition>[] HULL = new MachineEntry[GTValues.UV + 1];

    static {
        // Only LV to UV get hulls here, so lower indices stay null, unlike GTCEu, which fills the
        // whole tier range.
        for (int tier = GTValues.LV; tier <= GTValues.UV; tier++) {
            HULL[tier] = GTCEu.REGISTRATE.machine(GTValues.VN[tier].toLowerCase(Locale.ROOT) + "_machine_hull", MetaMachine::new)
                    .tier(tier).register();
        }
    }

    private GTMachines() {}

    public static void init() {}
}
