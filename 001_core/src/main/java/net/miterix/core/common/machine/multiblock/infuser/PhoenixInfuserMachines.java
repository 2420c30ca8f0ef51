/*
 * Registers the Phoenix Infuser multiblock through the shared registrate. The entry sets its name,
 * rotation, casing look and tooltips, a 3×3×3 pattern, and a model that adds a dynamic renderer on
 * top of the casing overlay. The pattern decides which hatches PhoenixInfuserMachine will find: it
 * looks up energy containers and item buses among the parts it forms with. The entry is built in a
 * static initializer, so loading the class through init() registers it.
 */
package net.miterix.core.common.machine.multiblock.infuser;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.models.GTMachineModels;

import net.minecraft.network.chat.Component;
import net.miterix.core.PhoenixCore;
import net.miterix.core.client.renderer.machine.multiblock.PhoenixDynamicRenderHelpers;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * The Phoenix Infuser: a hollow of Phoenix heart casing over a floor that carries its hatches: energy in and out,
 * an item input bus and an item output bus.
 */
public final class PhoenixInfuserMachines {

    /**
     * A private constructor keeps the holder from being instantiated, since it has only static
     * members.
     */
    private PhoenixInfuserMachines() {}

    /**
     * Only 'F' positions accept hatches; 'C' accepts nothing but casing, and ' ' must be air,
     * which leaves the core hollow. Each hatch kind needs at least one and allows at most two
     * across the structure. A formed infuser therefore always has an energy input, an energy
     * output, an item input bus and an item output bus. Four kinds at two each makes 8, exactly
     * the nine 'F' positions less the controller's. The dynamic renderer comes from
     * getInfuserRenderer, and hasBER(true) marks the block as having a block entity renderer.
     */
    public static final MachineEntry<MultiblockMachineDefinition> PHOENIX_INFUSER = PhoenixRegistration.REGISTRATE
            .multiblock("phoenix_infuser", PhoenixInfuserMachine::new)
            .langValue("Phoenix Infuser")
            .rotationState(RotationState.NON_Y_AXIS)
            .appearanceBlock(PhoenixBlocks.PHOENIX_HEART_CASING)
            .tooltips(
                    Component.literal("§6It burns, and then it rises."),
                    Component.literal("§7BURN: it eats anything from its input bus, to ash, heat and energy out."),
                    Component.literal("§7RENEW: hot enough, it spends ash to make damaged items whole again."),
                    Component.literal("§7Right-click with an empty hand for its screen."),
                    Component.literal("§7Needs energy in and out, an item input bus and an item output bus."))
            .pattern(definition -> MultiblockPatternBuilder.start()
                    .slice("FFF", "CCC", "CCC")
                    .slice("FFF", "C C", "CCC")
                    .slice("FSF", "CCC", "CCC")
                    .where('S', Predicates.controller(definition))
                    .where('C', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get()))
                    .where('F', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get())
                            .or(Predicates.abilities(PartAbility.INPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                            .or(Predicates.abilities(PartAbility.OUTPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                            .or(Predicates.abilities(PartAbility.IMPORT_ITEMS).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                            .or(Predicates.abilities(PartAbility.EXPORT_ITEMS).setMinGlobalLimited(1).setMaxGlobalLimited(2)))
                    .where(' ', Predicates.air())
                    .build())
            .model(GTMachineModels.createWorkableCasingMachineModel(
                    PhoenixCore.id("block/phoenix_heart_casing"),
                    GTCEu.id("block/multiblock/pyrolyse_oven"))
                    .andThen(b -> b.addDynamicRenderer(PhoenixDynamicRenderHelpers::getInfuserRenderer)))
            .hasBER(true)
            .register();

    /**
     * The body is empty on purpose: calling it loads the class, which runs the static initializer
     * that registers PHOENIX_INFUSER.
     */
    public static void init() {}
}
