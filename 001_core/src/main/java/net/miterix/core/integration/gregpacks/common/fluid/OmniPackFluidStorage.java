/*
 * Implements a one-tank fluid handler whose reading, writing and limit come from subclass hooks.
 * Every operation rereads the current fluid, and only executed actions write back.
 */
package net.miterix.core.integration.gregpacks.common.fluid;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Shared single-tank fluid storage logic; subclasses supply reading, writing and capacity.
 */
public abstract class OmniPackFluidStorage implements IFluidHandler {

    @NotNull
    protected abstract FluidStack readFluid();

    protected abstract void writeFluid(@NotNull FluidStack stack);

    protected abstract int capacity();

    @Override
    public int getTanks() {
        return 1;
    }

    @NotNull
    @Override
    public FluidStack getFluidInTank(int tank) {
        return readFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return capacity();
    }

    @Override
    public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
        FluidStack current = readFluid();
        // An empty tank accepts any fluid; otherwise both fluid and components must match.
        return current.isEmpty() || FluidStack.isSameFluidSameComponents(current, stack);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return 0;
        FluidStack current = readFluid();
        if (!current.isEmpty() && !FluidStack.isSameFluidSameComponents(current, resource)) return 0;

        // Space goes negative if capacity fell below the stored amount, and the next check turns
        // that into a zero fill. Example: capacity 1000 holding 800, offered 500 of the same
        // fluid, fills 200.
        int space = capacity() - current.getAmount();
        int actualFill = Math.min(space, resource.getAmount());
        if (actualFill <= 0) return 0;

        if (action.execute()) {
            // The stored stack is rebuilt from the offered resource, so an empty tank takes on the
            // resource's fluid and components.
            FluidStack next = resource.copyWithAmount(current.getAmount() + actualFill);
            writeFluid(next);
        }
        return actualFill;
    }

    @NotNull
    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return FluidStack.EMPTY;
        FluidStack current = readFluid();
        // An empty tank never matches a non-empty request, so this drains nothing.
        if (!FluidStack.isSameFluidSameComponents(resource, current)) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @NotNull
    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        FluidStack current = readFluid();
        if (current.isEmpty() || maxDrain <= 0) return FluidStack.EMPTY;

        int remove = Math.min(current.getAmount(), maxDrain);
        FluidStack out = current.copyWithAmount(remove);
        if (action.execute()) {
            int left = current.getAmount() - remove;
            // Draining to zero writes the empty stack, which clears the stored entry.
            writeFluid(left <= 0 ? FluidStack.EMPTY : current.copyWithAmount(left));
        }
        return out;
    }
}
