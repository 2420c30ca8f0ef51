package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/** Stand-in: JEI's recipe types of the game's own recipes. */
public final class RecipeTypes {
    /**
     * The stub RecipeType keeps neither argument, so this constant equals only itself, whereas
     * JEI's RecipeType compares equal by uid and class.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final RecipeType<RecipeHolder<CraftingRecipe>> CRAFTING =
            new RecipeType<>(ResourceLocation.withDefaultNamespace("crafting"), (Class) RecipeHolder.class);

    private RecipeTypes() {}
}
