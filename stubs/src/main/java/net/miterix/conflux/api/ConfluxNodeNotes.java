package net.miterix.conflux.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.miterix.conflux.common.research.ResearchNode;

/** Stand-in: the notes other mods add to a research node's page. */
public final class ConfluxNodeNotes {
    private static final List<Function<ResearchNode, ?>> PROVIDERS = new ArrayList<>();

    private ConfluxNodeNotes() {}

    public static void register(Function<ResearchNode, ?> provider) {
        PROVIDERS.add(provider);
    }

    /** The notes each provider gives the node, as the node's page shows them. */
    public static List<Object> notes(ResearchNode node) {
        List<Object> out = new ArrayList<>();
        for (Function<ResearchNode, ?> provider : PROVIDERS) out.add(provider.apply(node));
        return out;
    }
}
