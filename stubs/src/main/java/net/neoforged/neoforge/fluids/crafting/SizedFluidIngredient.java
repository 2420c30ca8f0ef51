package net.neoforged.neoforge.fluids.crafting;

import net.neoforged.neoforge.fluids.FluidStack;

/** Stand-in: NeoForge's fluid ingredient with an amount, as machine recipes take fluids. */
public record SizedFluidIngredient(FluidStack stack) {
    public FluidStack[] getFluids() {
        return new FluidStack[] {stack};
    }
}
