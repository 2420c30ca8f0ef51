/*
 * Defines and registers the stellar forge multiblock through the shared registrate, binding
 * StellarForgeMachine to its id, horizontal-only rotation, tooltips, structure pattern and a
 * workable casing model with the pyrolyse oven overlay. The pattern is a function of the
 * definition, so the controller slot matches this machine. The entry is built during class
 * initialization, which init triggers.
 */
package net.miterix.core.common.machine.multiblock.stellar;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.multiblock.util.RelativeDirection;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTBlocks;

import net.minecraft.network.chat.Component;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.registry.PhoenixRegistration;

public final class StellarForgeMachines {

    private StellarForgeMachines() {}

    /**
     * Five slices of five five-character rows form a 5×5×5 shell around a 3×3×3 cavity of 27 air
     * blocks. Each of the three middle slices has three floor bays, and the controller sits in the
     * centre of the last slice's floor row. Unlike the null well, this needs a fluid output
     * instead of energy output and item output, and it has no dynamic or block entity renderer.
     */
    public static final MachineEntry<MultiblockMachineDefinition> STELLAR_FORGE = PhoenixRegistration.REGISTRATE
        .multiblock("stellar_forge", StellarForgeMachine::new)
        .langValue("Stellar Forge")
        .rotationState(RotationState.NON_Y_AXIS)
        .appearanceBlock(PhoenixBlocks.PHOENIX_HEART_CASING)
        .tooltips(
            Component.literal("§6Makes a star, or a black hole, from nothing."),
            Component.literal("§7Feed it hydrogen, helium or heavier, and keep three settings in their"),
            Component.literal("§7moving bands: gas cloud, protostar, star. The bands shift with the mass"),
            Component.literal("§7and are a little different in every forge."),
            Component.literal("§7Neutronium is heavy enough to skip the stages: pour in enough, fast, with"),
            Component.literal("§7the field high, and it falls in as a black hole."),
            Component.literal("§7A star or black hole gives off oxygen plasma into the output hatch."),
            Component.literal("§7Needs an energy hatch, a fluid input hatch and a fluid output hatch."))
        .pattern(definition -> {
            // Plain casing takes no hatches, so all hatches go in the nine floor bays. The floor
            // limits allow three to seven of them: 1–2 energy in, 1–3 fluid in and 1–2 fluid out.
            var casing = Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get());
            var glass = Predicates.blocks(GTBlocks.FUSION_GLASS.get());
            // Floor bays take the hatches; counts are global across the whole floor.
            var floor = Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get())
                .or(Predicates.abilities(PartAbility.INPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                .or(Predicates.abilities(PartAbility.IMPORT_FLUIDS).setMinGlobalLimited(1).setMaxGlobalLimited(3))
                .or(Predicates.abilities(PartAbility.EXPORT_FLUIDS).setMinGlobalLimited(1).setMaxGlobalLimited(2));
            // Hollow chamber: casing frame, fusion glass walls, cavity.
            return MultiblockPatternBuilder.start(RelativeDirection.FRONT, RelativeDirection.UP, RelativeDirection.RIGHT)
                .slice("CCCCC", "CGGGC", "CGGGC", "CGGGC", "CCCCC")
                .slice("CFFFC", "G   G", "G   G", "G   G", "CGGGC")
                .slice("CFFFC", "G   G", "G   G", "G   G", "CGGGC")
                .slice("CFFFC", "G   G", "G   G", "G   G", "CGGGC")
                .slice("CCSCC", "CGGGC", "CGGGC", "CGGGC", "CCCCC")
                .where('S', Predicates.controller(definition))
                .where('C', casing)
                .where('G', glass)
                .where('F', floor)
                .where(' ', Predicates.air())
                .build();
        })
        .workableCasingModel(
            PhoenixCore.id("block/phoenix_heart_casing"),
            GTCEu.id("block/multiblock/pyrolyse_oven"))
        .register();

    /**
     * Has no body; calling it initializes the class, which builds and registers STELLAR_FORGE.
     */
    public static void init() {}
}
