package com.gregtechceu.gtceu.api.recipe.gui.viewer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: the tabs mods add to GT's common viewer, which each recipe viewer shows. */
public final class GTViewerCategories {
    private static final List<GTViewerCategory<?>> CATEGORIES = new ArrayList<>();

    private GTViewerCategories() {}

    public static void register(GTViewerCategory<?> category) {
        CATEGORIES.add(category);
    }

    public static List<GTViewerCategory<?>> all() {
        return List.copyOf(CATEGORIES);
    }
}
