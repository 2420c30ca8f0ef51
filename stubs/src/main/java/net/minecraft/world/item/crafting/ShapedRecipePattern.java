package net.minecraft.world.item.crafting;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.NonNullList;

/** Stand-in: a shaped recipe's grid, its rows read through the key ({@code ' '} is an empty slot). */
public record ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients) {
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) {
        return of(key, List.of(pattern));
    }

    /** As the game reads a pattern: every symbol must be in the key, and every key used. */
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        // Rows stay as written, where the game trims empty edge rows and columns and rejects
        // patterns over three by three.
        int width = pattern.get(0).length();
        NonNullList<Ingredient> ingredients = NonNullList.withSize(width * pattern.size(), Ingredient.EMPTY);
        Set<Character> unused = new HashSet<>(key.keySet());
        for (int row = 0; row < pattern.size(); row++) {
            String line = pattern.get(row);
            if (line.length() != width) throw new IllegalArgumentException("Pattern must be rectangular: " + pattern);
            for (int col = 0; col < width; col++) {
                char symbol = line.charAt(col);
                if (symbol == ' ') continue;
                Ingredient ingredient = key.get(symbol);
                if (ingredient == null) {
                    throw new IllegalArgumentException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                }
                unused.remove(symbol);
                ingredients.set(row * width + col, ingredient);
            }
        }
        if (!unused.isEmpty()) throw new IllegalArgumentException("Key defines symbols that aren't used in pattern: " + unused);
        return new ShapedRecipePattern(width, pattern.size(), ingredients);
    }

    /** Whether the grid holds the pattern at some offset, as it is or mirrored, with nothing else in it. */
    public boolean matches(CraftingInput input) {
        // Slides the pattern across the untrimmed grid, where the game compares a trimmed grid of
        // equal size.
        for (int dx = 0; dx <= input.width() - width; dx++) {
            for (int dy = 0; dy <= input.height() - height; dy++) {
                if (matches(input, dx, dy, false) || matches(input, dx, dy, true)) return true;
            }
        }
        return false;
    }

    private boolean matches(CraftingInput input, int dx, int dy, boolean mirrored) {
        for (int x = 0; x < input.width(); x++) {
            for (int y = 0; y < input.height(); y++) {
                int px = x - dx;
                int py = y - dy;
                Ingredient ingredient = px < 0 || py < 0 || px >= width || py >= height ? Ingredient.EMPTY
                        : ingredients.get((mirrored ? width - 1 - px : px) + py * width);
                if (!ingredient.test(input.getItem(x + y * input.width()))) return false;
            }
        }
        return true;
    }
}
