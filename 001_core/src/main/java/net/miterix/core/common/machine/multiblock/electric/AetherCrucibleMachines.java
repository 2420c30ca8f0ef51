/*
 * Registers the Aether Crucible multiblock and the catalyst hatch that may sit in its floor. The
 * hatch is declared before the crucible because the crucible's pattern refers to the hatch's
 * block. The crucible's recipes pass through AetherCrucibleMachine's recipe modifier, and its
 * model adds a dynamic renderer that the block entity renderer draws. init has an empty body:
 * calling it only loads the class and runs both registrations.
 */
package net.miterix.core.common.machine.multiblock.electric;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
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
import net.miterix.core.common.data.PhoenixRecipeTypes;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * The Aether Crucible and its catalyst hatch. The crucible runs {@link PhoenixRecipeTypes#AETHER_CRUCIBLE} recipes
 * through its own modifier; a fluid hatch in its floor lifts it to tier 1, a catalyst hatch to tier 2.
 */
public final class AetherCrucibleMachines {

    private AetherCrucibleMachines() {}

    /**
     * A LuV part built by AetherCrucibleMachine's nested hatch class; the same tier goes to its
     * constructor and to its definition so the two agree. The leading § code sets the tooltip
     * colour.
     */
    public static final MachineEntry<MachineDefinition> AETHER_CATALYST_HATCH = PhoenixRegistration.REGISTRATE
            .machine("aether_catalyst_hatch", info -> new AetherCrucibleMachine.AetherCatalystHatch(info, GTValues.LuV))
            .langValue("Aether Catalyst Hatch")
            .tier(GTValues.LuV)
            .tooltips(Component.literal("§7Click it holding a catalyst to crack the catalyst's code."))
            .register();

    /**
     * The pattern has three slices of three rows. In each slice the first row is the floor F, with
     * the controller S at the middle of the third slice's floor, and the middle slice's row "C C"
     * leaves one air block at the centre. Each of the eight other floor spots takes casing or a
     * hatch: one or two energy inputs are required, with up to two each of item input, item output
     * and fluid input, and at most one catalyst hatch.
     */
    public static final MachineEntry<MultiblockMachineDefinition> AETHER_CRUCIBLE = PhoenixRegistration.REGISTRATE
            .multiblock("aether_crucible", AetherCrucibleMachine::new)
            .langValue("Aether Crucible")
            .recipeType(PhoenixRecipeTypes.AETHER_CRUCIBLE)
            .recipeModifiers(AetherCrucibleMachine::recipeModifier)
            .rotationState(RotationState.NON_Y_AXIS)
            .appearanceBlock(PhoenixBlocks.GLITCHED_FUSION_CASING)
            .tooltips(
                    Component.literal("§bA crucible of aether: it draws the world's echoes into ore."),
                    Component.literal("§7A fluid hatch: recipes that burn a drilling fluid run x0.85 time."),
                    Component.literal("§7A catalyst hatch: crack a catalyst's code for a resonance of x0.7 time and 2 parallels."),
                    Component.literal("§8Capstone: it runs on its own, but the Phoenix Forge needs it bound."))
            .pattern(definition -> MultiblockPatternBuilder.start()
                    .slice("FFF", "CCC", "CCC")
                    .slice("FFF", "C C", "CCC")
                    .slice("FSF", "CCC", "CCC")
                    .where('S', Predicates.controller(definition))
                    .where('C', Predicates.blocks(PhoenixBlocks.GLITCHED_FUSION_CASING.get()))
                    .where('F', Predicates.blocks(PhoenixBlocks.GLITCHED_FUSION_CASING.get())
                            .or(Predicates.abilities(PartAbility.INPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                            .or(Predicates.abilities(PartAbility.IMPORT_ITEMS).setMaxGlobalLimited(2))
                            .or(Predicates.abilities(PartAbility.EXPORT_ITEMS).setMaxGlobalLimited(2))
                            .or(Predicates.abilities(PartAbility.IMPORT_FLUIDS).setMaxGlobalLimited(2))
                            .or(Predicates.blocks(AETHER_CATALYST_HATCH.get().getBlock()).setMaxGlobalLimited(1)))
                    .where(' ', Predicates.air())
                    .build())
            .model(GTMachineModels.createWorkableCasingMachineModel(
                    PhoenixCore.id("block/glitched_fusion_casing"),
                    GTCEu.id("block/multiblock/fusion_reactor"))
                    .andThen(b -> b.addDynamicRenderer(PhoenixDynamicRenderHelpers::getCrucibleRenderer)))
            .hasBER(true)
            .register();

    /**
     * Empty on purpose: calling it loads the class, which registers both fields.
     */
    public static void init() {}
}
