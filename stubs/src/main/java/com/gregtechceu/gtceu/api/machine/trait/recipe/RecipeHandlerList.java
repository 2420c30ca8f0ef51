package com.gregtechceu.gtceu.api.machine.trait.recipe;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;

/** Stand-in: a part's recipe handlers of one direction, by what they handle (items, fluids, EU). */
public class RecipeHandlerList {
    private final IO io;
    private final Map<RecipeCapability<?>, List<IRecipeHandler<?>>> handlers = new LinkedHashMap<>();

    public RecipeHandlerList(IO io) {
        this.io = io;
    }

    public static RecipeHandlerList of(IO io, RecipeCapability<?> capability, IRecipeHandler<?> handler) {
        RecipeHandlerList list = new RecipeHandlerList(io);
        list.handlers.put(capability, List.of(handler));
        return list;
    }

    public boolean isValid(IO io) {
        return this.io.support(io);
    }

    public List<IRecipeHandler<?>> getCapability(RecipeCapability<?> capability) {
        return handlers.getOrDefault(capability, List.of());
    }
}
