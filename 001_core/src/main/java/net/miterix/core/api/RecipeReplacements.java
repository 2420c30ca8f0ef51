package net.miterix.core.api;

import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

import org.jetbrains.annotations.Nullable;

/**
 * Rules that rewrite an ingredient of the game's recipes as they load (after {@link RecipeBlacklist} has taken its
 * recipes out; the PFT bundle's own recipes are left as written).
 */
public final class RecipeReplacements {
    public static final List<Rule> RULES = new ArrayList<>();

    private RecipeReplacements() {}

    /**
     * In the recipes of {@code mod} (an id namespace), whose id has a match of {@code id}, and that take {@code input}
     * (each filter only when given), every ingredient that accepts {@code from} becomes {@code to}.
     */
    public record Rule(@Nullable String mod, @Nullable Pattern id, @Nullable String input, String from, String to) {
        boolean names(RecipeHolder<?> holder) {
            return (mod == null || mod.equals(holder.id().getNamespace()))
                    && (id == null || id.matcher(holder.id().toString()).find())
                    && (input == null || RecipeBlacklist.inputs(holder.value()).contains(input));
        }
    }

    /** Applies each rule that names the recipe, changing its ingredients in place; a rule naming an unknown item does nothing. */
    static void apply(RecipeHolder<?> holder) {
        for (Rule rule : RULES) {
            Item from = item(rule.from());
            Item to = item(rule.to());
            if (from == null || to == null || !rule.names(holder)) continue;
            ItemStack named = new ItemStack(from);
            if (holder.value() instanceof GTRecipe gt) {
                List<Content> contents = gt.inputs.getOrDefault(ItemRecipeCapability.CAP, List.of());
                for (int i = 0; i < contents.size(); i++) {
                    Content c = contents.get(i);
                    SizedIngredient sized = ItemRecipeCapability.CAP.of(c.content());
                    if (sized.ingredient().test(named)) {
                        contents.set(i, new Content(new SizedIngredient(Ingredient.of(to), sized.count()), c.chance(), c.maxChance()));
                    }
                }
            } else {
                NonNullList<Ingredient> ingredients = holder.value().getIngredients();
                for (int i = 0; i < ingredients.size(); i++) {
                    if (ingredients.get(i).test(named)) ingredients.set(i, Ingredient.of(to));
                }
            }
        }
    }

    private static Item item(String id) {
        ResourceLocation key = ResourceLocation.parse(id);
        return BuiltInRegistries.ITEM.containsKey(key) ? BuiltInRegistries.ITEM.get(key) : null;
    }
}
