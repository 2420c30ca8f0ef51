package com.gregtechceu.gtceu.api.multiblock;

import java.util.Arrays;
import java.util.List;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Stand-in: the predicates multiblock patterns are written with. */
public final class Predicates {
    private Predicates() {}

    public static MultiPredicate controller(MachineDefinition definition) {
        return new MultiPredicate("controller " + definition.getId(), List.of());
    }

    public static MultiPredicate blocks(Block... blocks) {
        return new MultiPredicate("blocks " + Arrays.toString(blocks), List.of(blocks));
    }

    public static MultiPredicate abilities(PartAbility... abilities) {
        // Unlike GTCEu, which lists the parts' blocks, this stub gives no candidates.
        return new MultiPredicate("parts " + Arrays.toString(abilities), List.of());
    }

    /** The hatches a recipe multiblock needs: items and fluids in and out, and energy in. */
    public static MultiPredicate autoAbilities(GTRecipeType... recipeTypes) {
        // The recipe types are ignored here; GTCEu picks hatches by them.
        return abilities(PartAbility.IMPORT_ITEMS, PartAbility.EXPORT_ITEMS, PartAbility.IMPORT_FLUIDS,
                PartAbility.EXPORT_FLUIDS, PartAbility.INPUT_ENERGY);
    }

    public static MultiPredicate any() {
        return new MultiPredicate("any", List.of());
    }

    public static MultiPredicate air() {
        return new MultiPredicate("air", List.of(Blocks.AIR));
    }
}
