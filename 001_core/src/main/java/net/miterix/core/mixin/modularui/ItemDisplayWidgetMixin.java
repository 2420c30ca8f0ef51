package net.miterix.core.mixin.modularui;

import brachy.modularui.widgets.ItemDisplayWidget;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Keeps {@code ItemDisplayWidget.draw} from showing a stack's quantity twice when
 * {@code displayAmount} is on: the stack passed to {@code GuiDraw.drawItem} is replaced by a
 * count-1 copy, so the vanilla count overlay is hidden and only the widget's own amount is drawn.
 */
@Mixin(value = ItemDisplayWidget.class, remap = false)
public abstract class ItemDisplayWidgetMixin {

    /**
     * Shadows the widget's private flag; it is read on every draw, so a change applies on the next
     * one.
     */
    @Shadow
    private boolean displayAmount;

    /** Draw the stack without its count when the widget displays the amount itself; only for counts >1. */
    @ModifyArg(
            method = "draw",
            at = @At(value = "INVOKE",
                    target = "Lbrachy/modularui/drawable/GuiDraw;drawItem(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/item/ItemStack;IIFFI)V",
                    remap = false),
            index = 1,
            remap = false)
    private ItemStack phoenix$dropVanillaCount(ItemStack stack) {
        // Index 1 is drawItem's ItemStack argument. copyWithCount leaves the widget's own stack
        // unchanged. Counts of 1 already show no overlay, so they are not copied.
        return displayAmount && stack.getCount() > 1 ? stack.copyWithCount(1) : stack;
    }
}
