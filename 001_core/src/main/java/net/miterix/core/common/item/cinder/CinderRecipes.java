/*
 * Registers the serializer for the Cinder Core forge crafting recipe in a deferred register keyed
 * by the mod id. As a simple crafting serializer, it reads only the category from the recipe file
 * and builds the recipe through its constructor.
 */
package net.miterix.core.common.item.cinder;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.miterix.core.PhoenixCore;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The Cinder Core forge crafting recipe's serializer; {@code data/phoenixcore/recipe/cinder_core_forge.json} puts the recipe in the game. */
public final class CinderRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, PhoenixCore.MOD_ID);

    /**
     * Registered as cinder_core_forge, the name a recipe file's type names under the mod's
     * namespace.
     */
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<CinderCoreForgeRecipe>> CINDER_FORGE_CRAFTING =
            SERIALIZERS.register("cinder_core_forge", () -> new SimpleCraftingRecipeSerializer<>(CinderCoreForgeRecipe::new));

    private CinderRecipes() {}

    /**
     * Hook the register to the mod event bus during setup; the holder above is unbound until then.
     */
    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }
}
