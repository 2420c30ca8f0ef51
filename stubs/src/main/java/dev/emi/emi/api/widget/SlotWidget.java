package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.Nullable;

/** Stand-in: an 18-pixel slot showing an ingredient. */
public class SlotWidget extends Widget {
    private final EmiIngredient stack;
    private final int x;
    private final int y;
    private boolean drawBack = true;
    private boolean catalyst;
    @Nullable
    private EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public EmiIngredient getStack() {
        return stack;
    }

    public SlotWidget drawBack(boolean drawBack) {
        this.drawBack = drawBack;
        return this;
    }

    public SlotWidget catalyst(boolean catalyst) {
        this.catalyst = catalyst;
        return this;
    }

    /** The recipe the slot's stack is part of, for EMI's recipe tree. */
    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }

    @Override
    public Bounds getBounds() {
        return new Bounds(x, y, 18, 18);
    }

    @Override
    public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) {
        // Draws a plain outline in place of EMI's slot texture. The catalyst flag and the recipe
        // context are never read, although EMI marks catalyst slots.
        if (drawBack) draw.renderOutline(x, y, 18, 18, 0xFF8B8B8B);
        for (EmiStack s : stack.getEmiStacks()) {
            if (!s.isEmpty()) {
                s.render(draw, x + 1, y + 1, delta);
                break;
            }
        }
    }
}
