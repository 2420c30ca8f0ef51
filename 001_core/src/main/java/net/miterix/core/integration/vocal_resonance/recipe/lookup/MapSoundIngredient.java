/*
 * Wraps a SoundIngredient as a GTCEu map ingredient so that sound inputs can serve as recipe
 * lookup keys. Hashing and equality both delegate to the wrapped ingredient, so two wrappers
 * around equal ingredients match.
 */
package net.miterix.core.integration.vocal_resonance.recipe.lookup;

import com.gregtechceu.gtceu.api.recipe.lookup.ingredient.AbstractMapIngredient;

import java.util.Collections;
import java.util.List;

import net.miterix.core.integration.vocal_resonance.ingredient.SoundIngredient;

public class MapSoundIngredient extends AbstractMapIngredient {

    public final SoundIngredient ingredient;

    public MapSoundIngredient(SoundIngredient ingredient) {
        this.ingredient = ingredient;
    }

    @Override
    protected int hash() {
        return ingredient.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MapSoundIngredient other) {
            return other.ingredient.equals(ingredient);
        }
        return false;
    }

    /**
     * Each sound ingredient yields exactly one lookup key, hence the single-element list.
     */
    public static List<AbstractMapIngredient> convertToMapIngredient(SoundIngredient ingredient) {
        return Collections.singletonList(new MapSoundIngredient(ingredient));
    }

}
