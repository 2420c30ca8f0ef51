package brachy.modularui.widgets.slot;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/** Stand-in: a GUI slot of an item handler: what it takes, whether it can be put into and taken from, and who hears a change. */
public class ModularSlot {
    private final IItemHandler handler;
    private final int index;
    private SlotGroup slotGroup;
    private Predicate<ItemStack> filter = stack -> true;
    private boolean canInsert = true;
    private boolean canTake = true;
    private ChangeListener changeListener = (newItem, onlyAmountChanged, client, init) -> {};

    public ModularSlot(IItemHandler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    public ModularSlot slotGroup(SlotGroup slotGroup) {
        this.slotGroup = slotGroup;
        return this;
    }

    public ModularSlot filter(Predicate<ItemStack> filter) {
        this.filter = filter;
        return this;
    }

    public ModularSlot accessibility(boolean canInsert, boolean canTake) {
        this.canInsert = canInsert;
        this.canTake = canTake;
        return this;
    }

    public ModularSlot changeListener(ChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public ItemStack getStack() {
        return handler.getStackInSlot(index);
    }

    /** A player puts a stack in: if the slot takes it, the handler gets it and the listener hears. */
    public boolean insert(ItemStack stack) {
        if (!canInsert || !filter.test(stack)) return false;
        ItemStack left = handler.insertItem(index, stack, false);
        if (left.getCount() == stack.getCount()) return false;
        changeListener.onChange(getStack(), false, false, false);
        return true;
    }

    /** Hears the slot's stack change. */
    @FunctionalInterface
    public interface ChangeListener {
        void onChange(ItemStack newItem, boolean onlyAmountChanged, boolean client, boolean init);
    }
}
