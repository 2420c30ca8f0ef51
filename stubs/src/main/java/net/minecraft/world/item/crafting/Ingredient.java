package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

/** Stand-in: what a recipe slot accepts: listed items, every item in a tag, or a NeoForge custom ingredient. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null, null);

    private final List<ItemStack> stacks;
    private final TagKey<Item> tag;
    private final ICustomIngredient custom;

    private Ingredient(List<ItemStack> stacks, TagKey<Item> tag, ICustomIngredient custom) {
        this.stacks = stacks;
        this.tag = tag;
        this.custom = custom;
    }

    /** NeoForge: an ingredient that a custom ingredient decides. */
    public Ingredient(ICustomIngredient custom) {
        this(List.of(), null, custom);
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        List<ItemStack> list = Arrays.stream(stacks).filter(s -> !s.isEmpty()).toList();
        return list.isEmpty() ? EMPTY : new Ingredient(list, null, null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag, null);
    }

    /** Every stack the slot accepts; a tag gives each item in it, as the loaded tags say. */
    public ItemStack[] getItems() {
        if (custom != null) return custom.getItems().toArray(ItemStack[]::new);
        if (tag != null) {
            return BuiltInRegistries.ITEM.holders().filter(h -> h.is(tag)).map(h -> new ItemStack(h.value())).toArray(ItemStack[]::new);
        }
        return stacks.stream().map(ItemStack::copy).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack matches the empty ingredient here, while the game's test gives false for
        // null.
        if (stack == null || stack.isEmpty()) return stacks.isEmpty() && tag == null && custom == null;
        if (custom != null) return custom.test(stack);
        if (tag != null) return stack.is(tag);
        return stacks.stream().anyMatch(s -> s.is(stack.getItem()));
    }
}
