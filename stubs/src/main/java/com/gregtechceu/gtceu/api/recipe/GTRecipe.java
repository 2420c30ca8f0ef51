package com.gregtechceu.gtceu.api.recipe;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.content.Content;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * Stand-in for GTCEu's machine recipe: its type, its inputs and outputs by capability, the conditions a machine must
 * meet to run it, extra data (blast temperature, circuit, research), what it draws per tick and how many ticks it runs.
 */
public class GTRecipe implements Recipe<RecipeInput> {
    public final GTRecipeType recipeType;
    public final Map<RecipeCapability<?>, List<Content>> inputs;
    public final Map<RecipeCapability<?>, List<Content>> outputs;
    public final List<RecipeCondition<?>> conditions;
    public final CompoundTag data;
    public final int duration;
    /** How many runs of the recipe go at once. */
    public int parallels = 1;
    private final EnergyStack inputEUt;

    public GTRecipe(EnergyStack inputEUt, int duration) {
        this(null, new LinkedHashMap<>(), new LinkedHashMap<>(), List.of(), new CompoundTag(), inputEUt, duration);
    }

    public GTRecipe(GTRecipeType recipeType, Map<RecipeCapability<?>, List<Content>> inputs, Map<RecipeCapability<?>, List<Content>> outputs,
            List<RecipeCondition<?>> conditions, CompoundTag data, EnergyStack inputEUt, int duration) {
        this.recipeType = recipeType;
        this.inputs = inputs;
        this.outputs = outputs;
        this.conditions = conditions;
        this.data = data;
        this.inputEUt = inputEUt;
        this.duration = duration;
    }

    /** The same recipe, running for the given ticks. */
    public GTRecipe copy(int duration) {
        GTRecipe copy = new GTRecipe(recipeType, inputs, outputs, conditions, data, inputEUt, duration);
        copy.parallels = parallels;
        return copy;
    }

    public List<Content> getInputContents(RecipeCapability<?> capability) {
        return inputs.getOrDefault(capability, List.of());
    }

    public List<Content> getOutputContents(RecipeCapability<?> capability) {
        return outputs.getOrDefault(capability, List.of());
    }

    public EnergyStack getInputEUt() {
        return inputEUt;
    }

    /** What the recipe gives back per tick (a generator's); the stand-in's recipes all draw. */
    public EnergyStack getOutputEUt() {
        return EnergyStack.EMPTY;
    }

    /** Whether every condition holds for the machine of this recipe logic. */
    public boolean checkConditions(RecipeLogic logic) {
        return conditions.stream().allMatch(c -> c.check(this, logic));
    }

    @Override
    public GTRecipeType getType() {
        return recipeType;
    }

    /** A machine recipe has no single result; its outputs are its contents. */
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    /** Energy at a voltage and amperage. */
    public record EnergyStack(long voltage, long amperage) {
        public static final EnergyStack EMPTY = new EnergyStack(0, 0);

        public long getTotalEU() {
            return voltage * amperage;
        }
    }
}
