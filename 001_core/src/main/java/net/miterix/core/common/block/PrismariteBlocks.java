/*
 * Registers colored prismarite cluster blocks through the shared Registrate instance, all from
 * static initializers that run when the class first loads. init() has an empty body, so calling it
 * just forces that load. Each of the eight colours yields three blocks, 24 in all. The small and
 * large clusters get block items; the "_top" variant has no item and an empty loot table.
 */
package net.miterix.core.common.block;

import com.tterrag.registrate.util.entry.BlockEntry;

import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootTable;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.registry.PhoenixRegistration;

/** The eight dyed prismarite clusters and large clusters. */
public final class PrismariteBlocks {

    static {
        // Static blocks run in textual order, so this sets the creative tab before the
        // registration loop below; blocks registered after it get this tab.
        PhoenixRegistration.REGISTRATE.creativeModeTab(() -> PhoenixCore.PHOENIX_CREATIVE_TAB);
    }

    public static final List<String> COLORS =
            List.of("red", "orange", "yellow", "green", "cyan", "blue", "purple", "pink");

    static {
        for (String color : COLORS) {
            cluster("prismarite_cluster_" + color, title(color) + " Prismarite Cluster", true);
            cluster("large_prismarite_cluster_" + color, "Large " + title(color) + " Prismarite Cluster", true);
            cluster("large_prismarite_cluster_" + color + "_top",
                    "Large " + title(color) + " Prismarite Cluster Top", false);
        }
    }

    private PrismariteBlocks() {}

    private static String title(String color) {
        // Capitalises only the first letter for display names, e.g. "purple" becomes "Purple".
        return Character.toUpperCase(color.charAt(0)) + color.substring(1);
    }

    /**
     * The blocks have no collision, break instantly, emit light 10, are destroyed when pushed by
     * pistons, and are randomly offset on X and Z. They use a cross model with cutout rendering,
     * like amethyst clusters.
     */
    private static BlockEntry<PrismariteBlock> cluster(String id, String name, boolean item) {
        var builder = PhoenixRegistration.REGISTRATE
                .block(id, PrismariteBlock::new)
                .initialProperties(() -> Blocks.AMETHYST_CLUSTER)
                .properties(p -> p.noCollission().noOcclusion().instabreak()
                        .sound(SoundType.AMETHYST_CLUSTER)
                        .pushReaction(PushReaction.DESTROY)
                        .offsetType(BlockBehaviour.OffsetType.XZ)
                        .lightLevel(s -> 10))
                .blockstate((ctx, prov) -> prov.simpleBlock(ctx.get(),
                        prov.models().cross(ctx.getName(), prov.modLoc("block/" + ctx.getName()))
                                .renderType("minecraft:cutout")))
                .lang(name);
        // Blocks without an item get an empty loot table and drop nothing.
        if (!item) {
            return builder.loot((lt, block) -> lt.add(block, LootTable.lootTable()))
                    .register();
        }
        // The item's model is a flat generated item using the block's own texture path.
        return builder
                .item()
                .model((ctx, prov) -> prov.generated(ctx, prov.modLoc("block/" + ctx.getName())))
                .build()
                .register();
    }

    public static void init() {}
}
