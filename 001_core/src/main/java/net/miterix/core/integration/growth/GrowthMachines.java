/*
 * Registers the growth control hatch and the three growth multiblocks. Each multiblock goes
 * through the grower helper, which ties the machine's constructor, recipe type, shared recipe
 * modifier and shell appearance to a structure pattern. The pattern comes from the machine class's
 * memoized stage list. box turns the first stage's six bounds into depth slices of rows filled
 * with 'C' and puts 'S' for the controller. Each 'C' accepts a shell block, an item, fluid or
 * energy hatch, or the one allowed control hatch.
 */
package net.miterix.core.integration.growth;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.miterix.core.common.data.PhoenixRecipeTypes;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.growth.machine.BloomvineCoreMachine;
import net.miterix.core.integration.growth.machine.CrystalGardenMachine;
import net.miterix.core.integration.growth.machine.VerdantBloomMachine;

/** The growth multiblocks, each built as its first stage's box of shell round the controller, and the control hatch. */
public final class GrowthMachines {

    private GrowthMachines() {}

    /**
     * A single-block machine that the 'C' predicate in box lets appear at most once in a growth
     * structure.
     */
    public static final MachineEntry<MachineDefinition> GROWTH_CONTROL_HATCH = PhoenixRegistration.REGISTRATE
            .machine("growth_control_hatch", GrowthControlHatch::new)
            .langValue("Growth Control Hatch")
            .register();

    public static final MachineEntry<MultiblockMachineDefinition> CRYSTAL_GARDEN = grower("crystal_garden",
            "Crystal Garden", CrystalGardenMachine::new, PhoenixRecipeTypes.GROWTH_RECIPES, CrystalGardenMachine::stages);

    public static final MachineEntry<MultiblockMachineDefinition> VERDANT_BLOOM = grower("verdant_bloom",
            "Verdant Bloom", VerdantBloomMachine::new, PhoenixRecipeTypes.BOTANICAL_GROWTH_RECIPES, VerdantBloomMachine::stages);

    public static final MachineEntry<MultiblockMachineDefinition> BLOOMVINE_CORE = grower("bloomvine_core",
            "Bloomvine Core", BloomvineCoreMachine::new, PhoenixRecipeTypes.VINE_GROWTH_RECIPES, BloomvineCoreMachine::stages);

    /**
     * Empty: calling it forces class initialisation, which runs all the registrations above.
     */
    public static void init() {}

    /**
     * The pattern lambda reads the stage list, so that list must hold at least one stage; stages
     * after the first play no part in the registered structure.
     */
    private static MachineEntry<MultiblockMachineDefinition> grower(String id, String name,
            Function<BlockEntityCreationInfo, MetaMachine> machine, GTRecipeTypeEntry type, Supplier<List<GrowthStage>> stages) {
        return PhoenixRegistration.REGISTRATE
                .multiblock(id, machine)
                .langValue(name)
                .recipeType(type)
                .recipeModifiers(GrowthMultiblockMachine::recipeModifier)
                .appearanceBlock(GrowthBlocks.GROWTH_SHELL)
                .pattern(definition -> box(definition, stages.get().get(0).bounds()))
                .register();
    }

    /** The first stage's box: the bounds give (up, down, left, right, front, back), the controller in its front face. */
    private static BlockPattern box(MultiblockMachineDefinition definition, IntList b) {
        // Worked with the Bloomvine bounds (2, 1, 2, 2, 0, 4): width is 2+2+1 = 5 columns, height
        // is 2+1+1 = 4 rows, and depth runs 0..4, giving five slices.
        int width = b.getInt(2) + b.getInt(3) + 1;
        int height = b.getInt(0) + b.getInt(1) + 1;
        MultiblockPatternBuilder pattern = MultiblockPatternBuilder.start();
        for (int depth = -b.getInt(4); depth <= b.getInt(5); depth++) {
            String[] rows = new String[height];
            for (int y = 0; y < height; y++) {
                StringBuilder row = new StringBuilder("C".repeat(width));
                // The controller sits in the depth-0 slice at row index down and column index
                // left; for those bounds that is row 1, column 2.
                if (depth == 0 && y == b.getInt(1)) row.setCharAt(b.getInt(2), 'S');
                rows[y] = row.toString();
            }
            pattern.slice(rows);
        }
        // setMaxGlobalLimited(1) lets the control hatch fill at most one 'C' position in the whole
        // structure.
        return pattern
                .where('S', Predicates.controller(definition))
                .where('C', Predicates.blocks(GrowthBlocks.GROWTH_SHELL.get())
                        .or(Predicates.abilities(PartAbility.IMPORT_ITEMS, PartAbility.EXPORT_ITEMS,
                                PartAbility.IMPORT_FLUIDS, PartAbility.INPUT_ENERGY))
                        .or(Predicates.blocks(GROWTH_CONTROL_HATCH.get().getBlock()).setMaxGlobalLimited(1)))
                .build();
    }
}
