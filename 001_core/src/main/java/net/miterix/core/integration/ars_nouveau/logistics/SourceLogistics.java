/*
 * Registers the Source pipe content and the tiered relay machines with the game. The static
 * initializer queues one block, one block entity type and one pipe item per SourcePipeTier, all
 * under that tier's id, into three deferred registers. register hands those registers to the mod
 * bus, and only after that do the holders in PIPES resolve. registerCapabilities then reads those
 * holders to attach GT's coverable capability to every pipe block. init separately builds the
 * relay machines through the shared registrate and stores them in RELAY, which recipe generation
 * reads later.
 */
package net.miterix.core.integration.ars_nouveau.logistics;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.capability.GTCapability;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.item.PipeBlockItem;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.machine.PhoenixMachines;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * The Source logistics registry: the Source pipe blocks, their items and block entities, and the
 * relay machines.
 */
public final class SourceLogistics {

    /**
     * All three registers use the same namespace, so a tier's block, item and block entity type
     * end up under one identical id.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "phoenixcore");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "phoenixcore");
    private static final DeferredRegister<BlockEntityType<?>> BES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "phoenixcore");

    /**
     * Filled once per tier by the static initializer; the holders only resolve to blocks after
     * BLOCKS has been registered on the bus.
     */
    public static final Map<SourcePipeTier, DeferredHolder<Block, SourcePipeBlock>> PIPES = new EnumMap<>(SourcePipeTier.class);

    /**
     * Indexed by GT voltage tier and null until init runs; SourceLogisticsRecipes reads the HV, EV
     * and IV entries.
     */
    public static MachineEntry<MachineDefinition>[] RELAY;

    static {
        for (SourcePipeTier tier : SourcePipeTier.values()) {
            // A one-element array lets the block's supplier and the block entity factory refer to
            // a holder that is only assigned two statements later; both lambdas run during
            // registration, by which time be[0] is set.
            DeferredHolder<BlockEntityType<?>, BlockEntityType<SourcePipeBlockEntity>>[] be = new DeferredHolder[1];
            DeferredHolder<Block, SourcePipeBlock> block = BLOCKS.register(tier.blockId(),
                    () -> new SourcePipeBlock(BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE)
                            .strength(1.5f, 6.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .dynamicShape(),
                            tier, () -> be[0].get()));
            // The type is valid only for this tier's block, and its factory passes the type itself
            // to each new pipe block entity.
            be[0] = BES.register(tier.blockId(),
                    () -> BlockEntityType.Builder.of(
                            (pos, state) -> new SourcePipeBlockEntity(be[0].get(), pos, state),
                            block.get()).build(null));

            PIPES.put(tier, block);
            // The item wraps the same tier's block and is registered under the same id as the
            // block.
            ITEMS.register(tier.blockId(), () -> new PipeBlockItem(block.get(), new Item.Properties()));
        }
    }

    private SourceLogistics() {}

    /** Queues the block, item and block entity registrations onto the mod event bus. */
    public static void register(IEventBus bus) {
        // Must run before any holder in PIPES is read, including in registerCapabilities and in
        // the recipe builders.
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BES.register(bus);
    }

    /** Exposes each Source pipe's cover container as GT's coverable capability. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        for (SourcePipeTier tier : SourcePipeTier.values()) {
            // Calling get on the holder relies on the blocks already being registered when the
            // capability event fires.
            Block block = PIPES.get(tier).get();
            // The provider returns null for a block entity that is not a Source pipe, so no cover
            // container is exposed there.
            event.registerBlock(GTCapability.CAPABILITY_COVERABLE,
                    (level, pos, state, be, side) -> be instanceof SourcePipeBlockEntity sp ? sp.getCoverContainer() : null,
                    block);
        }
    }

    /** Registers the relay machines for tiers 3 to 5. */
    public static void init() {
        // The tab is set on the shared registrate before the relays are built, so the relays are
        // placed in the Phoenix creative tab.
        PhoenixRegistration.REGISTRATE.creativeModeTab(() -> PhoenixCore.PHOENIX_CREATIVE_TAB);

        // The tooltip rate comes from SourceRelayMachine.rate(tier), so it follows any change
        // there; the trailing tier arguments choose which voltage tiers get a relay.
        RELAY = PhoenixMachines.registerTieredMachines("source_relay",
                (holder, tier) -> new SourceRelayMachine(holder, tier),
                (tier, builder) -> builder
                        .langValue(GTValues.VNF[tier] + " Source Relay")
                        .rotationState(RotationState.ALL)
                        .tooltips(
                                Component.literal("§dWireless Source.§r"),
                                Component.literal("Set a channel: senders give their Source to receivers on it."),
                                Component.literal("§7Moves " + SourceRelayMachine.rate(tier) + " Source/t. Costs more with distance.§r"))
                        .overlayTieredHullModel(PhoenixCore.id("block/machine/part/source_relay"))
                        .register(),
                GTValues.HV, GTValues.EV, GTValues.IV);
    }
}
