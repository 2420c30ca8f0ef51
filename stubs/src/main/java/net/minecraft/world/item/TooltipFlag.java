package net.minecraft.world.item;

/** Stand-in: whether a tooltip is shown with its advanced lines (F3+H). */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
