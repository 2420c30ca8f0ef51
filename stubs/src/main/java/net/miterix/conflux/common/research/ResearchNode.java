package net.miterix.conflux.common.research;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a node of a research tree: its id, title and what it unlocks. */
public class ResearchNode {
    public final ResourceLocation id;
    public final String title;
    public final List<ResearchUnlock> unlocks;

    public ResearchNode(ResourceLocation id, String title, List<ResearchUnlock> unlocks) {
        this.id = id;
        this.title = title;
        this.unlocks = unlocks;
    }
}
