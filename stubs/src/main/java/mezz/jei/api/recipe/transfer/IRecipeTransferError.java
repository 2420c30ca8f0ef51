package mezz.jei.api.recipe.transfer;

/** Stand-in: why a recipe cannot be moved into a menu. */
public interface IRecipeTransferError {
    enum Type {
        /** JEI shows no transfer for the recipe at all. */
        INTERNAL,
        /** The player is told what is wrong, such as missing items. */
        USER_FACING,
        COSMETIC
    }

    Type getType();
}
