package brachy.modularui.integration.recipeviewer;

import brachy.modularui.widget.Widget;

/** Stand-in: a slot that shows a value (an item stack) to a recipe viewer, with its role in the recipe. */
public class RecipeViewerSlotWidget<T> extends Widget<RecipeViewerSlotWidget<T>> {
    private RecipeSlotRole role = RecipeSlotRole.INPUT;
    private T value;

    public static <T> RecipeViewerSlotWidget<T> create(Class<T> type) {
        return new RecipeViewerSlotWidget<T>().size(18, 18);
    }

    public RecipeViewerSlotWidget<T> recipeSlotRole(RecipeSlotRole role) {
        this.role = role;
        return this;
    }

    public RecipeViewerSlotWidget<T> value(T value) {
        this.value = value;
        return this;
    }

    public RecipeSlotRole getRole() {
        return role;
    }

    public T getValue() {
        return value;
    }
}
