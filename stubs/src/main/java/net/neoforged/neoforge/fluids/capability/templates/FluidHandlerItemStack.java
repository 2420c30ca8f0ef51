/*
 * Has none of NeoForge's canFillFluidType or canDrainFluidType hooks. A subclass limits fluids
 * only through isFluidValid, which fill consults and drain does not.
 */
package net.neoforged.neoforge.fluids.capability.templates;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/** Stand-in: one tank of a set capacity, kept in a stack's fluid-content component. */
public class FluidHandlerItemStack implements IFluidHandlerItem {
    protected final Supplier<DataComponentType<SimpleFluidContent>> componentType;
    protected ItemStack container;
    protected int capacity;

    public FluidHandlerItemStack(Supplier<DataComponentType<SimpleFluidContent>> componentType, ItemStack container, int capacity) {
        this.componentType = componentType;
        this.container = container;
        this.capacity = capacity;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    public FluidStack getFluid() {
        return container.getOrDefault(componentType.get(), SimpleFluidContent.EMPTY).copy();
    }

    protected void setFluid(FluidStack fluid) {
        container.set(componentType.get(), SimpleFluidContent.copyOf(fluid));
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return capacity;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return true;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (container.getCount() != 1 || resource.isEmpty() || !isFluidValid(0, resource)) return 0;
        FluidStack contained = getFluid();
        if (!contained.isEmpty() && !FluidStack.isSameFluidSameComponents(contained, resource)) return 0;
        int filled = Math.min(capacity - contained.getAmount(), resource.getAmount());
        if (action.execute() && filled > 0) setFluid(resource.copyWithAmount(contained.getAmount() + filled));
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, getFluid())) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        FluidStack contained = getFluid();
        if (container.getCount() != 1 || maxDrain <= 0 || contained.isEmpty()) return FluidStack.EMPTY;
        int drained = Math.min(contained.getAmount(), maxDrain);
        // Draining to zero stores SimpleFluidContent.EMPTY in the component, because copyOf turns
        // a zero-amount stack into EMPTY. NeoForge instead removes the component through
        // setContainerToEmpty.
        if (action.execute()) setFluid(contained.copyWithAmount(contained.getAmount() - drained));
        return contained.copyWithAmount(drained);
    }
}
