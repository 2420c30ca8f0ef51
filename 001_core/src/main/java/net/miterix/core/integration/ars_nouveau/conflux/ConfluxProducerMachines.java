/*
 * Registers, in the static block, one tiered Data Producer set per ConfluxDataType over LV to UV
 * and keeps each set in PRODUCERS under its type. init() is empty: calling it loads the class, so
 * the static block has run before anything reads PRODUCERS. registerCapabilities then gathers the
 * block of every registered producer and binds Conflux's data capability to all of them at once.
 */
package net.miterix.core.integration.ars_nouveau.conflux;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.level.block.Block;
import net.miterix.conflux.ConfluxDataType;
import net.miterix.conflux.common.pipe.ConfluxDataCapability;
import net.miterix.core.common.machine.PhoenixMachines;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** The Conflux Data Producers, one a data type and tier (LV to UV), indexed by tier, and their data capability. */
public final class ConfluxProducerMachines {
    /**
     * EnumMap iterates in ConfluxDataType declaration order; each value is the tier-indexed array
     * registerTieredMachines returns.
     */
    public static final Map<ConfluxDataType, MachineEntry<?>[]> PRODUCERS = new EnumMap<>(ConfluxDataType.class);

    static {
        for (ConfluxDataType type : ConfluxDataType.values()) {
            PRODUCERS.put(type, PhoenixMachines.registerTieredMachines(type.id() + "_data_producer",
                    (holder, tier) -> new ConfluxProducerMachine(holder, tier, type),
                    (tier, builder) -> builder
                            .langValue(GTValues.VN[tier] + " " + type.displayName + " Data Producer")
                            .rotationState(RotationState.NON_Y_AXIS)
                            .register(),
                    GTValues.tiersBetween(GTValues.LV, GTValues.UV)));
        }
    }

    private ConfluxProducerMachines() {}

    public static void init() {}

    /** A producer hands out its data (only) through Conflux's data capability, on every side. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Flattens every type's tier array into one block array; the null filter drops array slots
        // that hold no entry, so get() is only called on real entries.
        Block[] blocks = PRODUCERS.values().stream().flatMap(Arrays::stream).filter(Objects::nonNull)
                .map(entry -> entry.get().getBlock()).toArray(Block[]::new);
        // The provider ignores the side, and gives null for any block entity that is not a
        // ConfluxProducerMachine.
        event.registerBlock(ConfluxDataCapability.CAPABILITY,
                (level, pos, state, entity, side) -> entity instanceof ConfluxProducerMachine producer ? producer.getConfluxDataHandler() : null,
                blocks);
    }
}
