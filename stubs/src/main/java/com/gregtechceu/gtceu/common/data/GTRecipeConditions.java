package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.common.recipe.condition.AdjacentBlockCondition;
import com.gregtechceu.gtceu.common.recipe.condition.AdjacentFluidCondition;
import com.gregtechceu.gtceu.common.recipe.condition.BiomeCondition;
import com.gregtechceu.gtceu.common.recipe.condition.BiomeTagCondition;
import com.gregtechceu.gtceu.common.recipe.condition.CleanroomCondition;
import com.gregtechceu.gtceu.common.recipe.condition.DaytimeCondition;
import com.gregtechceu.gtceu.common.recipe.condition.DimensionCondition;
import com.gregtechceu.gtceu.common.recipe.condition.EnvironmentalHazardCondition;
import com.gregtechceu.gtceu.common.recipe.condition.PositionYCondition;
import com.gregtechceu.gtceu.common.recipe.condition.RainingCondition;
import com.gregtechceu.gtceu.common.recipe.condition.ThunderCondition;
import com.tterrag.registrate.util.entry.RegistryEntry;

import java.util.function.Supplier;

/** Stand-in: the types of GT's own recipe conditions that the project names. */
public final class GTRecipeConditions {
    /**
     * GTCEu registers further condition types that have no entry here, such as its research
     * condition.
     */
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<AdjacentBlockCondition>> ADJACENT_BLOCK = register("adjacent_block", AdjacentBlockCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<AdjacentFluidCondition>> ADJACENT_FLUID = register("adjacent_fluid", AdjacentFluidCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<BiomeCondition>> BIOME = register("biome", BiomeCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<BiomeTagCondition>> BIOME_TAG = register("biome_tag", BiomeTagCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<CleanroomCondition>> CLEANROOM = register("cleanroom", CleanroomCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<DaytimeCondition>> DAYTIME = register("daytime", DaytimeCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<DimensionCondition>> DIMENSION = register("dimension", DimensionCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<EnvironmentalHazardCondition>> ENVIRONMENTAL_HAZARD = register("environmental_hazard", EnvironmentalHazardCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<PositionYCondition>> POSITION_Y = register("position_y", PositionYCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<RainingCondition>> RAINING = register("raining", RainingCondition::new);
    public static final RegistryEntry<RecipeConditionType<?>, RecipeConditionType<ThunderCondition>> THUNDER = register("thunder", ThunderCondition::new);

    private GTRecipeConditions() {}

    public static void init() {}

    private static <T extends RecipeCondition<T>> RegistryEntry<RecipeConditionType<?>, RecipeConditionType<T>> register(String name, Supplier<T> factory) {
        // Each type gets a null codec, so no condition here can be serialized or parsed, unlike
        // GTCEu, where every type carries its condition's codec.
        return GTCEu.REGISTRATE.simple(name, GTRegistries.RECIPE_CONDITIONS.key(), () -> new RecipeConditionType<>(factory, null));
    }
}
