package com.gregtechceu.gtceu.api.transfer.fluid;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/** Stand-in: one of GT's fluid tanks, as far as its capacity goes. */
public class CustomFluidTank {
    private final IntSupplier capacity;
    private final IntConsumer setCapacity;

    public CustomFluidTank(IntSupplier capacity, IntConsumer setCapacity) {
        this.capacity = capacity;
        this.setCapacity = setCapacity;
    }

    public int getCapacity() {
        return capacity.getAsInt();
    }

    public void setCapacity(int capacity) {
        setCapacity.accept(capacity);
    }
}
