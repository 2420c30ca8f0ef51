package com.gregtechceu.gtceu.api.transfer.fluid;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.neoforged.neoforge.fluids.FluidStack;

/** Stand-in: one of GT's fluid tanks: what it holds and how much it can. */
public class CustomFluidTank {
    private final Supplier<FluidStack> fluid;
    private final IntSupplier capacity;
    private final IntConsumer setCapacity;

    public CustomFluidTank(Supplier<FluidStack> fluid, IntSupplier capacity, IntConsumer setCapacity) {
        this.fluid = fluid;
        this.capacity = capacity;
        this.setCapacity = setCapacity;
    }

    public FluidStack getFluid() {
        return fluid.get();
    }

    public int getCapacity() {
        return capacity.getAsInt();
    }

    public void setCapacity(int capacity) {
        setCapacity.accept(capacity);
    }
}
