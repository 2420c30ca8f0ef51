package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Stand-in: the vanilla blocks the project names. */
public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollission().noLootTable());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of().strength(0.6F));
    public static final Block POPPY = register("poppy", BlockBehaviour.Properties.of().noCollission().instabreak());
    public static final Block IRON_BLOCK = register("iron_block", BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block WATER = register("water", BlockBehaviour.Properties.of().noCollission().noLootTable());
    public static final Block SCULK = register("sculk", BlockBehaviour.Properties.of().strength(0.2F));
    public static final Block MOSS_BLOCK = register("moss_block", BlockBehaviour.Properties.of().strength(0.1F));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster",
            BlockBehaviour.Properties.of().noOcclusion().strength(1.5F).sound(SoundType.AMETHYST_CLUSTER));

    private Blocks() {}

    public static void bootstrap() {}

    private static Block register(String name, BlockBehaviour.Properties properties) {
        // Every block is a plain Block, where the game makes water a LiquidBlock, poppy a
        // FlowerBlock and grass a GrassBlock.
        return Registry.register(BuiltInRegistries.BLOCK, "minecraft:" + name, new Block(properties));
    }
}
