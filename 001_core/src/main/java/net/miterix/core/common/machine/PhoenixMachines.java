/*
 * Declares and registers the Phoenix machine definitions through the shared registrate: per-tier
 * Source input and output hatches, the expanded ME pattern buffer and its proxy, and three
 * multiblocks. Every field registers when the class loads, so init, with its empty body, only
 * forces that load and runs them. registerTieredMachines is the path for the tiered families:
 * sourceHatches supplies the base name, the per-tier logic and the builder finish, and gets back
 * an array indexed by tier. Other code can call registerTieredMachines to register its own tiered
 * machines the same way.
 */
package net.miterix.core.common.machine;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.registry.registrate.MachineBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.BiFunction;

import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.ae2.ExpandedPatternBufferPartMachine;
import net.miterix.core.integration.ae2.ExpandedPatternBufferProxyPartMachine;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.part.source.SourceHatchPartMachine;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.source.BioAethericEngineMachine;

/** Registration helpers for the Phoenix machines. */
public final class PhoenixMachines {

    /** The Source hatches, LV to UV, indexed by tier: an input hatch feeds its multiblock, an output hatch takes from it. */
    public static final MachineEntry<MachineDefinition>[] SOURCE_INPUT_HATCH = sourceHatches(IO.IN, "input");
    /**
     * Built from the same tier range as the input hatches, so index n of each array holds the
     * tier-n hatch; only the IO direction and name differ.
     */
    public static final MachineEntry<MachineDefinition>[] SOURCE_OUTPUT_HATCH = sourceHatches(IO.OUT, "output");

    /**
     * Both buffer parts can face any of the six directions; their logic lives in the AE2
     * integration classes.
     */
    public static final MachineEntry<MachineDefinition> EXPANDED_ME_PATTERN_BUFFER = PhoenixRegistration.REGISTRATE
            .machine("expanded_me_pattern_buffer", ExpandedPatternBufferPartMachine::new)
            .langValue("Expanded ME Pattern Buffer")
            .rotationState(RotationState.ALL)
            .register();
    public static final MachineEntry<MachineDefinition> EXPANDED_ME_PATTERN_BUFFER_PROXY = PhoenixRegistration.REGISTRATE
            .machine("expanded_me_pattern_buffer_proxy", ExpandedPatternBufferProxyPartMachine::new)
            .langValue("Expanded ME Pattern Buffer Proxy")
            .rotationState(RotationState.ALL)
            .register();

    /** The machines that read a chunk's soul, which the recipe viewer names; plain multiblocks. */
    public static final MachineEntry<MultiblockMachineDefinition> BIO_AETHERIC_ENGINE = PhoenixRegistration.REGISTRATE
            .multiblock("bio_aetheric_engine", BioAethericEngineMachine::new)
            .langValue("Bio-Aetheric Engine")
            .register();
    /**
     * Uses GT's plain workable electric multiblock as its logic; this builder sets no recipe type
     * or pattern.
     */
    public static final MachineEntry<MultiblockMachineDefinition> SOURCE_REACTOR = PhoenixRegistration.REGISTRATE
            .multiblock("source_reactor", WorkableElectricMultiblockMachine::new)
            .langValue("Source Reactor")
            .register();
    public static final MachineEntry<MultiblockMachineDefinition> ALCHEMICAL_IMBUER = PhoenixRegistration.REGISTRATE
            .multiblock("alchemical_imbuer", WorkableElectricMultiblockMachine::new)
            .langValue("Alchemical Imbuer")
            .register();

    private PhoenixMachines() {}

    public static void init() {}

    /**
     * The base name here is source_input_hatch or source_output_hatch; registerTieredMachines
     * prefixes the lower-case tier, and the display name uses GTValues.VNF's formatted tier name.
     */
    private static MachineEntry<MachineDefinition>[] sourceHatches(IO io, String name) {
        return registerTieredMachines("source_" + name + "_hatch",
                (holder, tier) -> new SourceHatchPartMachine(holder, tier, io),
                (tier, builder) -> builder
                        .langValue(GTValues.VNF[tier] + " Source " + (io == IO.IN ? "Input" : "Output") + " Hatch")
                        .rotationState(RotationState.ALL)
                        .register(),
                GTValues.tiersBetween(GTValues.LV, GTValues.UV));
    }

    /**
     * One machine per tier, named {@code <tier>_<name>} (e.g. {@code lv_earth_sieve}): {@code factory} makes its
     * logic at that tier, {@code builder} finishes and registers its definition. The entries are indexed by tier
     * (null for the tiers not asked for).
     */
    @SuppressWarnings("unchecked")
    public static MachineEntry<MachineDefinition>[] registerTieredMachines(String name,
            BiFunction<BlockEntityCreationInfo, Integer, MetaMachine> factory,
            BiFunction<Integer, MachineBuilder<MachineDefinition>, MachineEntry<MachineDefinition>> builder,
            int... tiers) {
        // The length is the highest tier plus one, so every tier is its own index: tiers 1 to 3
        // give length 4 with index 0 left null. With no tiers the stream has no max, and -1 + 1
        // gives an empty array.
        MachineEntry<MachineDefinition>[] entries = new MachineEntry[Arrays.stream(tiers).max().orElse(-1) + 1];
        for (int tier : tiers) {
            // Each loop pass captures its own tier in the factory lambda, so every machine builds
            // its logic at its own tier. The builder callback must finish with register and return
            // the entry it stores.
            entries[tier] = builder.apply(tier, PhoenixRegistration.REGISTRATE
                    .machine(GTValues.VN[tier].toLowerCase(Locale.ROOT) + "_" + name, holder -> factory.apply(holder, tier))
                    .tier(tier));
        }
        return entries;
    }
}
