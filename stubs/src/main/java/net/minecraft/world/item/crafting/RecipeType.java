package net.minecraft.world.item.crafting;

/** Stand-in: a kind of recipe, named by id. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<Recipe<?>> CRAFTING = simple("crafting");
    RecipeType<Recipe<?>> SMELTING = simple("smelting");
    RecipeType<Recipe<?>> BLASTING = simple("blasting");
    RecipeType<Recipe<?>> SMOKING = simple("smoking");
    RecipeType<Recipe<?>> CAMPFIRE_COOKING = simple("campfire_cooking");
    RecipeType<Recipe<?>> STONECUTTING = simple("stonecutting");

    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
