package net.miterix.core.common.machine;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.registry.registrate.MachineBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;

import java.util.Locale;
import java.util.function.BiFunction;

import net.miterix.core.common.registry.PhoenixRegistration;

/** Registration helpers for the Phoenix machines. */
public final class PhoenixMachines {

    private PhoenixMachines() {}

    /**
     * One machine per tier, named {@code <tier>_<name>} (e.g. {@code lv_earth_sieve}): {@code factory} makes its
     * logic at that tier, {@code builder} finishes and registers its definition. The entries follow {@code tiers}.
     */
    @SuppressWarnings("unchecked")
    public static MachineEntry<MachineDefinition>[] registerTieredMachines(String name,
            BiFunction<BlockEntityCreationInfo, Integer, MetaMachine> factory,
            BiFunction<Integer, MachineBuilder<MachineDefinition>, MachineEntry<MachineDefinition>> builder,
            int... tiers) {
        MachineEntry<MachineDefinition>[] entries = new MachineEntry[tiers.length];
        for (int i = 0; i < tiers.length; i++) {
            int tier = tiers[i];
            entries[i] = builder.apply(tier, PhoenixRegistration.REGISTRATE
                    .machine(GTValues.VN[tier].toLowerCase(Locale.ROOT) + "_" + name, holder -> factory.apply(holder, tier))
                    .tier(tier));
        }
        return entries;
    }
}
