package com.gregtechceu.gtceu.data.recipe.builder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MaterialRegistryEntry;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.content.Content;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Stand-in for GTCEu's machine-recipe builder: inputs, outputs (chances out of {@link #MAX_CHANCE}), power,
 * duration, conditions and data; saved under {@code <namespace>:<type>/<path>}, as GT names its recipes.
 */
public class GTRecipeBuilder {
    public static final int MAX_CHANCE = 10000;

    private final ResourceLocation id;
    private final GTRecipeType recipeType;
    private final Map<RecipeCapability<?>, List<Content>> inputs = new LinkedHashMap<>();
    private final Map<RecipeCapability<?>, List<Content>> outputs = new LinkedHashMap<>();
    private final List<RecipeCondition<?>> conditions = new ArrayList<>();
    private final CompoundTag data = new CompoundTag();
    private long eut;
    private int duration;

    public GTRecipeBuilder(ResourceLocation id, GTRecipeType recipeType) {
        this.id = id;
        this.recipeType = recipeType;
    }

    private GTRecipeBuilder add(Map<RecipeCapability<?>, List<Content>> to, RecipeCapability<?> capability, Object content, int chance) {
        to.computeIfAbsent(capability, c -> new ArrayList<>()).add(new Content(content, chance, MAX_CHANCE));
        return this;
    }

    public GTRecipeBuilder inputItems(ItemLike item, int count) {
        return inputItems(Ingredient.of(item), count);
    }

    public GTRecipeBuilder inputItems(ItemStack stack) {
        return inputItems(Ingredient.of(stack), stack.getCount());
    }

    public GTRecipeBuilder inputItems(TagKey<Item> tag, int count) {
        return inputItems(Ingredient.of(tag), count);
    }

    /** The prefix's item of the material, as GT made it. */
    public GTRecipeBuilder inputItems(TagPrefix prefix, MaterialRegistryEntry material, int count) {
        return inputItems(ChemicalHelper.get(prefix, material, count));
    }

    /**
     * This matches only the one item, whereas GTCEu inputs the prefix-and-material item tag when
     * one exists, so any item in that tag would match.
     */
    public GTRecipeBuilder inputItems(TagPrefix prefix, Material material, int count) {
        return inputItems(ChemicalHelper.get(prefix, material, count));
    }

    public GTRecipeBuilder inputItems(Supplier<? extends ItemLike> item) {
        return inputItems(item, 1);
    }

    public GTRecipeBuilder inputItems(Supplier<? extends ItemLike> item, int count) {
        return inputItems(item.get(), count);
    }

    public GTRecipeBuilder inputItems(Ingredient ingredient, int count) {
        return add(inputs, ItemRecipeCapability.CAP, new SizedIngredient(ingredient, count), MAX_CHANCE);
    }

    /** An input the recipe needs but does not use up. */
    public GTRecipeBuilder notConsumable(Ingredient ingredient, int count) {
        return add(inputs, ItemRecipeCapability.CAP, new SizedIngredient(ingredient, count), 0);
    }

    public GTRecipeBuilder outputItems(ItemLike item, int count) {
        return outputItems(new ItemStack(item, count));
    }

    /** The machine's item: its controller block. */
    public GTRecipeBuilder outputItems(MachineEntry<?> machine) {
        return outputItems(machine.asStack());
    }

    public GTRecipeBuilder outputItems(ItemStack stack) {
        return chancedOutput(stack, MAX_CHANCE, 0);
    }

    /**
     * tierChanceBoost is ignored here, while GTCEu stores it in the content to raise the chance at
     * higher machine tiers.
     */
    public GTRecipeBuilder chancedOutput(ItemStack stack, int chance, int tierChanceBoost) {
        return add(outputs, ItemRecipeCapability.CAP, new SizedIngredient(Ingredient.of(stack), stack.getCount()), chance);
    }

    public GTRecipeBuilder inputFluids(FluidStack fluid) {
        return add(inputs, FluidRecipeCapability.CAP, new SizedFluidIngredient(fluid), MAX_CHANCE);
    }

    /** The material's fluid, in mB. */
    public GTRecipeBuilder inputFluids(MaterialRegistryEntry material, int amount) {
        return inputFluids(new FluidStack(material.get().getFluid(), amount));
    }

    public GTRecipeBuilder outputFluids(FluidStack fluid) {
        return add(outputs, FluidRecipeCapability.CAP, new SizedFluidIngredient(fluid), MAX_CHANCE);
    }

    /** The programmed-circuit setting the machine must be on. */
    public GTRecipeBuilder circuitMeta(int configuration) {
        // The setting is stored only as a data entry here, whereas GTCEu adds a programmed circuit
        // as a non-consumed item input.
        return addData("circuit", configuration);
    }

    public GTRecipeBuilder blastFurnaceTemp(int temperature) {
        return addData("ebf_temp", temperature);
    }

    public GTRecipeBuilder addData(String key, int value) {
        data.putInt(key, value);
        return this;
    }

    public GTRecipeBuilder addData(String key, long value) {
        data.putLong(key, value);
        return this;
    }

    public GTRecipeBuilder addData(String key, float value) {
        data.putFloat(key, value);
        return this;
    }

    public GTRecipeBuilder addData(String key, String value) {
        data.putString(key, value);
        return this;
    }

    public GTRecipeBuilder addData(String key, boolean value) {
        data.putBoolean(key, value);
        return this;
    }

    public GTRecipeBuilder addCondition(RecipeCondition<?> condition) {
        conditions.add(condition);
        return this;
    }

    public GTRecipeBuilder EUt(long eut) {
        this.eut = eut;
        return this;
    }

    public GTRecipeBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    public GTRecipe buildRawRecipe() {
        return new GTRecipe(recipeType, inputs, outputs, List.copyOf(conditions), data.copy(), new GTRecipe.EnergyStack(eut, 1), duration);
    }

    public void save(RecipeOutput output) {
        output.accept(id.withPrefix(recipeType.id.getPath() + "/"), buildRawRecipe(), null);
    }
}
