package com.gregtechceu.gtceu.api.recipe.gui.viewer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: the rules that say whether the viewer shows an entry; every rule must let it through. */
public final class GTViewerVisibility {
    @FunctionalInterface
    public interface Rule {
        boolean test(ResourceLocation category, ResourceLocation id, Object entry);
    }

    private static final List<Rule> RULES = new ArrayList<>();

    private GTViewerVisibility() {}

    public static void addRule(Rule rule) {
        RULES.add(rule);
    }

    public static boolean isVisible(ResourceLocation category, ResourceLocation id, Object entry) {
        return RULES.stream().allMatch(rule -> rule.test(category, id, entry));
    }
}
