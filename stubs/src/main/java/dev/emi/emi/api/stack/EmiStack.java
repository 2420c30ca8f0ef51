package dev.emi.emi.api.stack;

import java.util.List;

import dev.emi.emi.api.render.EmiRenderable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/** Stand-in: one item stack, or an amount of a fluid, as EMI shows it. */
public class EmiStack implements EmiIngredient, EmiRenderable {
    public static final EmiStack EMPTY = new EmiStack(ItemStack.EMPTY, null, 0);

    private final ItemStack stack;
    @Nullable
    private final Fluid fluid;
    private final long fluidAmount;

    private EmiStack(ItemStack stack, @Nullable Fluid fluid, long fluidAmount) {
        this.stack = stack;
        this.fluid = fluid;
        this.fluidAmount = fluidAmount;
    }

    public static EmiStack of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new EmiStack(stack.copy(), null, 0);
    }

    public static EmiStack of(ItemLike item) {
        return of(new ItemStack(item));
    }

    public static EmiStack of(Fluid fluid, long amount) {
        return fluid == Fluids.EMPTY ? EMPTY : new EmiStack(ItemStack.EMPTY, fluid, amount);
    }

    public ItemStack getItemStack() {
        return stack.copy();
    }

    @Nullable
    public Fluid getFluid() {
        return fluid;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    @Override
    public long getAmount() {
        return fluid != null ? fluidAmount : stack.getCount();
    }

    @Override
    public boolean isEmpty() {
        return fluid == null && stack.isEmpty();
    }

    /** An item is drawn as the item; a fluid as its swatch. */
    @Override
    public void render(GuiGraphics draw, int x, int y, float delta) {
        // Every fluid is drawn as a square of one fixed colour; EMI draws the fluid's own texture
        // and tint.
        if (fluid != null) draw.fill(x, y, x + 16, y + 16, 0xFF3F76E4);
        else if (!stack.isEmpty()) draw.renderItem(stack, x, y);
    }
}
