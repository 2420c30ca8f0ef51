package net.miterix.core.common.data;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.miterix.core.PhoenixCore;

/** Phoenix's tags: the multiblock controllers a Cinder Forge of tier 1, or of tier 2, may build. */
public final class PTags {
    public static final TagKey<Block> CINDER_FORGE_TIER1_ALLOWED = TagKey.create(Registries.BLOCK, PhoenixCore.id("cinder_forge_tier1_allowed"));
    public static final TagKey<Block> CINDER_FORGE_TIER2_ALLOWED = TagKey.create(Registries.BLOCK, PhoenixCore.id("cinder_forge_tier2_allowed"));

    private PTags() {}
}
