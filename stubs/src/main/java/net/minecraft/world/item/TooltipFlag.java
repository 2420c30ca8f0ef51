package net.minecraft.world.item;

/** Stand-in: whether a tooltip is shown with its advanced details. */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
