package net.miterix.conflux.common.research;

import java.util.List;

/** Stand-in: Conflux's recipe gating rules, loaded with its research data. */
public final class GatedRecipeRegistry {
    public static final GatedRecipeRegistry INSTANCE = new GatedRecipeRegistry();

    private GatedRecipeRegistry() {}

    public List<GatedRecipeRule> getRules() {
        return ResearchTreeRegistry.INSTANCE.data().rules();
    }
}
