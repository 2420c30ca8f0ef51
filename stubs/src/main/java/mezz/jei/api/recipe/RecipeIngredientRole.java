package mezz.jei.api.recipe;

/** Stand-in: what a slot of a recipe's layout is for. */
public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CATALYST,
    RENDER_ONLY
}
