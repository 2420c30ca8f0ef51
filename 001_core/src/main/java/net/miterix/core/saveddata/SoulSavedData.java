package net.miterix.core.saveddata;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.miterix.core.integration.ars_nouveau.common.data.worldgen.soul.SoulBalance;

/**
 * Each chunk's soul, kept with its level: an amount and a capacity. A chunk is set up the first time it is read, full,
 * at its biome's base times its dimension's multiplier, and regrows {@value #REGROWTH_PER_MINUTE} a minute while below
 * its capacity.
 */
public class SoulSavedData extends SavedData {
    private static final String ID = "phoenixcore_chunk_soul";
    public static final float REGROWTH_PER_MINUTE = 0.01F;

    /** Biomes whose name holds one of the words start at the base; the others at 1. */
    public record BiomeRule(List<String> words, float base) {}

    /** No biome is set apart yet: every biome starts at 1. */
    public static final List<BiomeRule> BIOME_RULES = List.of();

    private final Map<Long, Soul> chunks = new HashMap<>();

    /** One chunk's soul, and the game time it was last brought up to date. */
    private static final class Soul {
        float capacity;
        float amount;
        long time;

        Soul(float capacity, float amount, long time) {
            this.capacity = capacity;
            this.amount = amount;
            this.time = time;
        }
    }

    public static SoulSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(SoulSavedData::new, SoulSavedData::load, null), ID);
    }

    /** The base of a biome, by the words in its name. */
    public static float biomeBase(String biome) {
        String name = biome.toLowerCase(Locale.ROOT);
        for (BiomeRule rule : BIOME_RULES) {
            if (rule.words().stream().anyMatch(name::contains)) return rule.base();
        }
        return 1.0F;
    }

    public float getCapacity(ServerLevel level, BlockPos pos) {
        return soul(level, pos).capacity;
    }

    public float getAmount(ServerLevel level, BlockPos pos) {
        return soul(level, pos).amount;
    }

    /** Raises the chunk's capacity and amount for good. */
    public void growPermanent(ServerLevel level, BlockPos pos, float amount) {
        Soul soul = soul(level, pos);
        soul.capacity += amount;
        soul.amount += amount;
        setDirty();
    }

    /** Raises the chunk's amount, up to its capacity. */
    public void growTemporary(ServerLevel level, BlockPos pos, float amount) {
        Soul soul = soul(level, pos);
        soul.amount = Math.min(soul.capacity, soul.amount + amount);
        setDirty();
    }

    private Soul soul(ServerLevel level, BlockPos pos) {
        long now = level.getGameTime();
        Soul soul = chunks.computeIfAbsent(new ChunkPos(pos).toLong(), chunk -> {
            float start = biomeBase(level.getBiome(pos).unwrapKey().map(k -> k.location().getPath()).orElse(""))
                    * SoulBalance.multiplier(level.dimension().location());
            setDirty();
            return new Soul(start, start, now);
        });
        if (soul.amount < soul.capacity && now > soul.time) {
            soul.amount = Math.min(soul.capacity, soul.amount + REGROWTH_PER_MINUTE * (now - soul.time) / 1200F);
            setDirty();
        }
        soul.time = now;
        return soul;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        chunks.forEach((chunk, soul) -> {
            CompoundTag entry = new CompoundTag();
            entry.putFloat("capacity", soul.capacity);
            entry.putFloat("amount", soul.amount);
            entry.putLong("time", soul.time);
            tag.put(Long.toString(chunk), entry);
        });
        return tag;
    }

    private static SoulSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        SoulSavedData data = new SoulSavedData();
        for (String key : tag.getAllKeys()) {
            CompoundTag entry = tag.getCompound(key);
            data.chunks.put(Long.parseLong(key), new Soul(entry.getFloat("capacity"), entry.getFloat("amount"), entry.getLong("time")));
        }
        return data;
    }
}
