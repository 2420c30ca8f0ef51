/*
 * Helpers for reading and writing an item's custom-data tag, and for saving and loading item and
 * fluid stacks as NBT through the built-in registry provider, so no level is needed. An empty
 * stack saves as an empty compound, or writes nothing into a given tag, and the parseOptional
 * loaders handle empty tags.
 */
package net.miterix.core.util;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

public final class StackNbt {
    private StackNbt() {}

    /**
     * For a non-empty stack, a copy of the data is wrapped and set back on the stack, and its
     * backing tag is returned, so edits to the result change the stack directly. For an empty
     * stack, the copy is detached and any edits to it are lost.
     */
    public static CompoundTag getOrCreateTag(ItemStack stack) {
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag copy = data.copyTag();
        if (stack.isEmpty()) return copy;
        CustomData fresh = CustomData.of(copy);
        stack.set(DataComponents.CUSTOM_DATA, fresh);
        return fresh.getUnsafe();
    }

    @Nullable
    public static CompoundTag getTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Returns a copy, so edits do not reach the stack, and returns null when the component is
        // absent.
        return data == null ? null : data.copyTag();
    }

    public static boolean hasTag(ItemStack stack) {
        return stack.has(DataComponents.CUSTOM_DATA);
    }

    public static void setTag(ItemStack stack, @Nullable CompoundTag tag) {
        if (tag == null) {
            // Passing null removes the component entirely rather than storing an empty tag.
            stack.remove(DataComponents.CUSTOM_DATA);
            return;
        }
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static void removeTagKey(ItemStack stack, String key) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.remove(key));
    }

    public static CompoundTag saveStack(ItemStack stack) {
        // An empty stack is not serialized and saves as an empty compound.
        if (stack.isEmpty()) return new CompoundTag();
        return (CompoundTag) stack.save(NbtRegistries.PROVIDER);
    }

    public static void saveInto(ItemStack stack, CompoundTag into) {
        if (!stack.isEmpty()) {
            // For an empty stack, the target tag is left untouched.
            stack.save(NbtRegistries.PROVIDER, into);
        }
    }

    public static ItemStack loadStack(CompoundTag tag) {
        return ItemStack.parseOptional(NbtRegistries.PROVIDER, tag);
    }

    public static CompoundTag saveFluid(FluidStack fluid) {
        if (fluid.isEmpty()) return new CompoundTag();
        return (CompoundTag) fluid.save(NbtRegistries.PROVIDER);
    }

    public static void saveFluidInto(FluidStack fluid, CompoundTag into) {
        if (!fluid.isEmpty()) {
            fluid.save(NbtRegistries.PROVIDER, into);
        }
    }

    public static FluidStack loadFluid(CompoundTag tag) {
        return FluidStack.parseOptional(NbtRegistries.PROVIDER, tag);
    }
}
