package com.gregtechceu.gtceu.api.machine.trait.notifiable;

import java.util.Arrays;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;
import com.gregtechceu.gtceu.api.machine.trait.MachineTrait;
import com.gregtechceu.gtceu.api.transfer.fluid.CustomFluidTank;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Stand-in: a part's fluid tanks, one fluid each, with the direction they serve recipes in. Pipes fill an input
 * tank and drain an output one; the machine itself fills and drains either way.
 */
public class NotifiableFluidTank extends MachineTrait implements IFluidHandler, IRecipeHandler<SizedFluidIngredient> {
    private final IO handlerIO;
    private final FluidStack[] tanks;
    private final int[] capacities;

    public NotifiableFluidTank(int slots, int capacity, IO handlerIO) {
        this.handlerIO = handlerIO;
        this.capacities = new int[slots];
        Arrays.fill(capacities, capacity);
        this.tanks = new FluidStack[slots];
        Arrays.fill(tanks, FluidStack.EMPTY);
    }

    /** Each tank, as GT's tank objects. */
    public CustomFluidTank[] getStorages() {
        // Each call here builds new tank objects that share only the capacities, not the fluids
        // held; GTCEu returns the tanks that hold the fluid.
        CustomFluidTank[] storages = new CustomFluidTank[tanks.length];
        for (int i = 0; i < tanks.length; i++) {
            int tank = i;
            storages[i] = new CustomFluidTank(() -> capacities[tank], capacity -> capacities[tank] = capacity);
        }
        return storages;
    }

    public IO getHandlerIO() {
        return handlerIO;
    }

    @Override
    public int getTanks() {
        return tanks.length;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return tanks[tank];
    }

    @Override
    public int getTankCapacity(int tank) {
        return capacities[tank];
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return true;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        return handlerIO == IO.OUT ? 0 : fillInternal(resource, action);
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        return handlerIO == IO.IN ? FluidStack.EMPTY : drainInternal(resource, action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        for (FluidStack inside : tanks) {
            if (!inside.isEmpty()) return drain(inside.copyWithAmount(maxDrain), action);
        }
        return FluidStack.EMPTY;
    }

    /** Fills the first tank holding the fluid, else the first empty one. */
    public int fillInternal(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return 0;
        int target = -1;
        for (int i = 0; i < tanks.length && target < 0; i++) {
            if (FluidStack.isSameFluidSameComponents(tanks[i], resource)) target = i;
        }
        for (int i = 0; i < tanks.length && target < 0; i++) {
            if (tanks[i].isEmpty()) target = i;
        }
        if (target < 0) return 0;
        int filled = Math.min(resource.getAmount(), capacities[target] - tanks[target].getAmount());
        if (filled > 0 && action.execute()) tanks[target] = resource.copyWithAmount(tanks[target].getAmount() + filled);
        return filled;
    }

    /** Drains the fluid from the first tank holding it. */
    public FluidStack drainInternal(FluidStack resource, FluidAction action) {
        for (int i = 0; i < tanks.length; i++) {
            if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(tanks[i], resource)) continue;
            int drained = Math.min(resource.getAmount(), tanks[i].getAmount());
            if (action.execute()) tanks[i] = tanks[i].copyWithAmount(tanks[i].getAmount() - drained);
            return resource.copyWithAmount(drained);
        }
        return FluidStack.EMPTY;
    }
}
