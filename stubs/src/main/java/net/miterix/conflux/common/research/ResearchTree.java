package net.miterix.conflux.common.research;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in: a discipline's research tree: its title, nodes and commitment node. */
public class ResearchTree {
    public final String discipline;
    public final String title;
    private final List<ResearchNode> nodes;
    @Nullable
    private final ResourceLocation commitment;

    public ResearchTree(String discipline, String title, List<ResearchNode> nodes, @Nullable ResourceLocation commitment) {
        this.discipline = discipline;
        this.title = title;
        this.nodes = nodes;
        this.commitment = commitment;
    }

    /** The node a team commits to the discipline with, its core. */
    public Optional<ResearchNode> getCommitmentNode() {
        return nodes.stream().filter(n -> n.id.equals(commitment)).findFirst();
    }

    public List<ResearchNode> getNodes() {
        return nodes;
    }
}
