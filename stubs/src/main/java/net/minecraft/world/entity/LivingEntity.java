package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in: an entity that lives: players and mobs. It may hold an item in use (a drawn bow), ticked as it lives. */
public abstract class LivingEntity extends Entity {
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;

    protected LivingEntity(Level level) {
        super(level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return ItemStack.EMPTY;
    }

    /** Starts using the item in the hand, for its use duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public int getUseItemRemainingTicks() {
        return isUsingItem() ? useItemRemaining : 0;
    }

    /** The item held in use is let go: it hears so, then the use stops. */
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(level(), this, getUseItemRemainingTicks());
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** A tick of the living entity: the item in use ticks, until its use runs out. */
    @Override
    public void tick() {
        super.tick();
        if (!isUsingItem()) return;
        useItem.onUseTick(level(), this, getUseItemRemainingTicks());
        if (isUsingItem() && --useItemRemaining == 0) stopUsingItem();
    }
}
