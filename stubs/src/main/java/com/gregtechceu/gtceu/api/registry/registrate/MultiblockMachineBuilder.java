package com.gregtechceu.gtceu.api.registry.registrate;

import java.util.function.Function;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.multiblock.pattern.IBlockPattern;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;
import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

/** Stand-in: GT's multiblock builder: a machine builder that also takes the structure pattern. */
public class MultiblockMachineBuilder extends MachineBuilder<MultiblockMachineDefinition> {
    public MultiblockMachineBuilder(GTRegistrate registrate, String name, MultiblockMachineDefinition definition) {
        super(registrate, name, definition);
    }

    /** The main pattern, made from the definition when it is first needed. */
    public MultiblockMachineBuilder pattern(Function<MultiblockMachineDefinition, IBlockPattern> pattern) {
        definition.setStructurePattern(MultiblockMachineDefinition.MAIN_PATTERN, pattern);
        return this;
    }

    @Override
    public MultiblockMachineBuilder tier(int tier) {
        super.tier(tier);
        return this;
    }

    @Override
    public MultiblockMachineBuilder langValue(String name) {
        super.langValue(name);
        return this;
    }

    @Override
    public MultiblockMachineBuilder rotationState(RotationState rotationState) {
        super.rotationState(rotationState);
        return this;
    }

    @Override
    public MultiblockMachineBuilder recipeType(GTRecipeTypeEntry recipeType) {
        super.recipeType(recipeType);
        return this;
    }

    @Override
    public MultiblockMachineBuilder recipeTypes(GTRecipeTypeEntry... recipeTypes) {
        super.recipeTypes(recipeTypes);
        return this;
    }

    @Override
    public MultiblockMachineBuilder recipeModifiers(RecipeModifier... modifiers) {
        super.recipeModifiers(modifiers);
        return this;
    }

    @Override
    public MultiblockMachineBuilder recipeModifiers(boolean alwaysTryModifyRecipe, RecipeModifier... modifiers) {
        super.recipeModifiers(alwaysTryModifyRecipe, modifiers);
        return this;
    }

    @Override
    public MultiblockMachineBuilder appearanceBlock(Supplier<? extends Block> block) {
        super.appearanceBlock(block);
        return this;
    }

    @Override
    public MultiblockMachineBuilder tooltips(Component... tooltips) {
        super.tooltips(tooltips);
        return this;
    }
}
