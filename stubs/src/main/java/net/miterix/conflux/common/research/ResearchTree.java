package net.miterix.conflux.common.research;

import java.util.List;

/** Stand-in: a discipline's research tree: its title and nodes. */
public class ResearchTree {
    public final String discipline;
    public final String title;
    private final List<ResearchNode> nodes;

    public ResearchTree(String discipline, String title, List<ResearchNode> nodes) {
        this.discipline = discipline;
        this.title = title;
        this.nodes = nodes;
    }

    public List<ResearchNode> getNodes() {
        return nodes;
    }
}
