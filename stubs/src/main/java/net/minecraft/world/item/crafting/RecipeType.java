package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in: a kind of recipe, registered by id. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = register("crafting");
    /**
     * This and the types below are typed Recipe<?> here, while the game types each by its own
     * recipe class, such as SmeltingRecipe.
     */
    RecipeType<Recipe<?>> SMELTING = register("smelting");
    RecipeType<Recipe<?>> BLASTING = register("blasting");
    RecipeType<Recipe<?>> SMOKING = register("smoking");
    RecipeType<Recipe<?>> CAMPFIRE_COOKING = register("campfire_cooking");
    RecipeType<Recipe<?>> STONECUTTING = register("stonecutting");

    static <T extends Recipe<?>> RecipeType<T> register(String name) {
        return Registry.register(BuiltInRegistries.RECIPE_TYPE, ResourceLocation.withDefaultNamespace(name), new RecipeType<T>() {
            @Override
            public String toString() {
                return name;
            }
        });
    }
}
