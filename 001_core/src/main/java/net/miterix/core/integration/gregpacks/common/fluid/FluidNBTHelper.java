/*
 * Reads and writes one fluid in an item stack's custom data, nested as a compound under a fixed
 * root key. An empty fluid is represented by the absence of the fluid entry, not by a stored empty
 * stack.
 */
package net.miterix.core.integration.gregpacks.common.fluid;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.miterix.core.util.StackNbt;

/**
 * NBT helper for fluids. Stores fluid state in item NBT under a "gregpacks" root tag.
 */
public class FluidNBTHelper {
    private static final String ROOT = "gregpacks";
    private static final String FLUID = "fluid";

    public static FluidStack getFluid(ItemStack stack) {
        // Reading never creates a tag, so querying an untouched stack leaves it unmodified.
        if (!StackNbt.hasTag(stack)) return FluidStack.EMPTY;
        CompoundTag root = StackNbt.getTag(stack).getCompound(ROOT);
        if (!root.contains(FLUID)) return FluidStack.EMPTY;
        return StackNbt.loadFluid(root.getCompound(FLUID));
    }

    public static int getAmount(ItemStack stack) {
        return getFluid(stack).getAmount();
    }

    public static void setFluid(ItemStack stack, FluidStack fluid) {
        CompoundTag tag = StackNbt.getOrCreateTag(stack);
        // Other entries under the root are kept; only the fluid entry is replaced or removed.
        CompoundTag root = tag.contains(ROOT) ? tag.getCompound(ROOT) : new CompoundTag();
        if (fluid.isEmpty()) {
            root.remove(FLUID);
        } else {
            root.put(FLUID, StackNbt.saveFluid(fluid));
        }
        tag.put(ROOT, root);
    }

    public static void clear(ItemStack stack) {
        setFluid(stack, FluidStack.EMPTY);
    }
}
