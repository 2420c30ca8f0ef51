package net.miterix.conflux.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Stand-in: each team's remembered ore, by chunk, saved with the world (on the overworld). */
public class OreMemoryData extends SavedData {
    private static final String NAME = "conflux_ore_memory";

    public record Memory(String dim, int chunkX, int chunkZ, String block, int count, int x, int y, int z, int minY, int maxY) {}

    private final Map<UUID, List<Memory>> byTeam = new HashMap<>();

    public static OreMemoryData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(OreMemoryData::new, OreMemoryData::load), NAME);
    }

    /** What the team remembers of the chunk becomes the given memories. */
    public void replaceChunk(UUID team, String dim, int chunkX, int chunkZ, List<Memory> memories) {
        List<Memory> known = byTeam.computeIfAbsent(team, t -> new ArrayList<>());
        known.removeIf(m -> m.dim().equals(dim) && m.chunkX() == chunkX && m.chunkZ() == chunkZ);
        known.addAll(memories);
        setDirty();
    }

    public Iterable<Memory> forTeam(UUID team, String dim) {
        return byTeam.getOrDefault(team, List.of()).stream().filter(m -> m.dim().equals(dim)).toList();
    }

    private static OreMemoryData load(CompoundTag tag, HolderLookup.Provider registries) {
        OreMemoryData data = new OreMemoryData();
        ListTag teams = tag.getList("Teams", Tag.TAG_COMPOUND);
        for (int i = 0; i < teams.size(); i++) {
            CompoundTag team = teams.getCompound(i);
            List<Memory> list = new ArrayList<>();
            ListTag memories = team.getList("Memories", Tag.TAG_COMPOUND);
            for (int j = 0; j < memories.size(); j++) {
                CompoundTag m = memories.getCompound(j);
                list.add(new Memory(m.getString("Dim"), m.getInt("CX"), m.getInt("CZ"), m.getString("Block"), m.getInt("Count"),
                        m.getInt("X"), m.getInt("Y"), m.getInt("Z"), m.getInt("MinY"), m.getInt("MaxY")));
            }
            data.byTeam.put(team.getUUID("Team"), list);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag teams = new ListTag();
        byTeam.forEach((id, list) -> {
            CompoundTag team = new CompoundTag();
            team.putUUID("Team", id);
            ListTag memories = new ListTag();
            for (Memory m : list) {
                CompoundTag t = new CompoundTag();
                t.putString("Dim", m.dim());
                t.putInt("CX", m.chunkX());
                t.putInt("CZ", m.chunkZ());
                t.putString("Block", m.block());
                t.putInt("Count", m.count());
                t.putInt("X", m.x());
                t.putInt("Y", m.y());
                t.putInt("Z", m.z());
                t.putInt("MinY", m.minY());
                t.putInt("MaxY", m.maxY());
                memories.add(t);
            }
            team.put("Memories", memories);
            teams.add(team);
        });
        tag.put("Teams", teams);
        return tag;
    }
}
