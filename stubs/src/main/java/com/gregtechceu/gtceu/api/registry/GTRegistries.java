package com.gregtechceu.gtceu.api.registry;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.worldgen.GTOreDefinition;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for GTCEu's registries. Materials are GT's own table, filled while GT loads its materials;
 * recipe types, recipe condition types, machines and ore veins are game registries, filled by RegisterEvent in that order, after
 * the vanilla ones. (In the game the ore veins are a data-pack registry; here they are built in.)
 */
public final class GTRegistries {
    public static final MappedRegistry<Material> MATERIALS = new MappedRegistry<>(key("material"));
    public static final MappedRegistry<GTRecipeType> RECIPE_TYPES = game(key("recipe_type"));
    public static final MappedRegistry<RecipeConditionType<?>> RECIPE_CONDITIONS = game(key("recipe_condition"));
    public static final MappedRegistry<MachineDefinition> MACHINES = game(key("machine"));
    public static final MappedRegistry<GTOreDefinition> ORE_VEINS = game(Keys.ORE_VEIN);

    private GTRegistries() {}

    public static void init() {}

    public static final class Keys {
        public static final ResourceKey<Registry<GTOreDefinition>> ORE_VEIN = key("ore_vein");

        private Keys() {}
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("gtceu", name));
    }

    private static <T> MappedRegistry<T> game(ResourceKey<Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        BuiltInRegistries.REGISTRY.register(key.location(), registry);
        return registry;
    }
}
