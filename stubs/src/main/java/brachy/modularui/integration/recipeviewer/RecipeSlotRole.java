package brachy.modularui.integration.recipeviewer;

/** Stand-in: what a slot is to the recipe a recipe viewer shows. */
public enum RecipeSlotRole {
    INPUT, OUTPUT, CATALYST
}
