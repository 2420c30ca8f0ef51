package net.miterix.conflux.common.research;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in: a rule that gates recipes behind a research flag: the crafting recipes making {@code item}, for the
 * listed disciplines only, or for all but the excepted ones.
 */
public record GatedRecipeRule(boolean crafting, String item, String flag, List<String> onlyDisciplines, List<String> exceptDisciplines) {
    /** Whether the rule names this crafting recipe, by what it makes. */
    public boolean namesCraftingRecipe(ResourceLocation id, ItemStack result) {
        return !result.isEmpty() && BuiltInRegistries.ITEM.getKey(result.getItem()).toString().equals(item);
    }
}
