/*
 * Stores, per team, which landforms have been discovered, as one saved-data object kept in the
 * overworld's data storage whichever level asks for it. discover adds entries and marks the data
 * dirty so that the game writes it out through save. load rebuilds the same nested maps from that
 * tag. Entries keep insertion order within a team, and save and load walk them in that order, so
 * the order survives a restart.
 */
package net.miterix.core.integration.solaris;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.miterix.conflux.common.dimension.worldgen.Landforms;

/**
 * Discovered landforms, persisted per team in the overworld's data storage.
 *
 * <p>Each entry keeps the landform's dimension, label, color, icon and position, along with a
 * snapshot of its zones.</p>
 */
public class LandformDiscoveryData extends SavedData {
    /**
     * File name in the data storage; data saved under another name is not read.
     */
    private static final String DATA_NAME = "phoenixcore_landform_discovery";

    /** One mapped landform. */
    public record Entry(String dimension, String label, String color, String icon,
                        int x, int z, int y, List<Landforms.Zone> zones) {
    }

    // team -> landform key -> entry (insertion-ordered)
    private final Map<UUID, Map<String, Entry>> byTeam = new HashMap<>();

    /**
     * Resolves to the overworld for any level passed in, so all dimensions share one instance,
     * created empty by the constructor if nothing is stored, otherwise read through load.
     */
    public static LandformDiscoveryData get(ServerLevel level) {
        ServerLevel overworld = level.getServer().overworld();
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(LandformDiscoveryData::new, LandformDiscoveryData::load),
                DATA_NAME);
    }

    /** Records a discovery; true only for the first record of that key by that team. */
    public boolean discover(UUID team, String key, Entry entry) {
        // A team's map is created on its first discovery, as a LinkedHashMap so that discovery
        // order is kept.
        Map<String, Entry> known = byTeam.computeIfAbsent(team, u -> new LinkedHashMap<>());
        Entry existing = known.get(key);
        if (existing == null) {
            known.put(key, entry);
            setDirty();
            return true;
        }
        // fill in zones for an entry that was stored without any
        if (existing.zones().isEmpty() && !entry.zones().isEmpty()) {
            // Replacing an existing key keeps its original position in the LinkedHashMap.
            known.put(key, entry);
            setDirty();
        }
        // In every other repeat case the stored entry stays as it is, even if the new one carries
        // different zones.
        return false;
    }

    public Map<String, Entry> forTeam(UUID team) {
        // Unknown teams get an empty immutable map; for known teams this is the live stored map.
        return byTeam.getOrDefault(team, Map.of());
    }

    public static LandformDiscoveryData load(CompoundTag tag, HolderLookup.Provider registries) {
        LandformDiscoveryData data = new LandformDiscoveryData();
        ListTag teams = tag.getList("Teams", Tag.TAG_COMPOUND);
        for (int i = 0; i < teams.size(); i++) {
            CompoundTag teamTag = teams.getCompound(i);
            // A team compound without a uuid is skipped, and its landforms are not loaded.
            if (!teamTag.hasUUID("Team")) continue;
            Map<String, Entry> known = new LinkedHashMap<>();
            ListTag entries = teamTag.getList("Landforms", Tag.TAG_COMPOUND);
            for (int j = 0; j < entries.size(); j++) {
                CompoundTag e = entries.getCompound(j);
                List<Landforms.Zone> zones = new ArrayList<>();
                ListTag zoneList = e.getList("Zones", Tag.TAG_COMPOUND);
                for (int k = 0; k < zoneList.size(); k++) {
                    CompoundTag z = zoneList.getCompound(k);
                    // Type and shape come back as enum ordinals written by save, so reordering
                    // those enums changes how saved zones load.
                    zones.add(new Landforms.Zone(
                            Landforms.ZoneType.values()[z.getByte("Type")],
                            Landforms.ZoneShape.values()[z.getByte("Shape")],
                            z.getDouble("X"), z.getDouble("Z"),
                            z.getDouble("A"), z.getDouble("B"), z.getDouble("Theta"),
                            z.getLong("Phase")));
                }
                // A later entry with the same key replaces an earlier one.
                known.put(e.getString("Key"), new Entry(
                        e.getString("Dimension"), e.getString("Label"), e.getString("Color"),
                        e.getString("Icon"),
                        e.getInt("X"), e.getInt("Z"), e.getInt("Y"),
                        zones));
            }
            data.byTeam.put(teamTag.getUUID("Team"), known);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag teams = new ListTag();
        for (Map.Entry<UUID, Map<String, Entry>> team : byTeam.entrySet()) {
            CompoundTag teamTag = new CompoundTag();
            teamTag.putUUID("Team", team.getKey());
            ListTag entries = new ListTag();
            for (Map.Entry<String, Entry> known : team.getValue().entrySet()) {
                Entry entry = known.getValue();
                CompoundTag e = new CompoundTag();
                e.putString("Key", known.getKey());
                e.putString("Dimension", entry.dimension());
                e.putString("Label", entry.label());
                e.putString("Color", entry.color());
                e.putString("Icon", entry.icon());
                e.putInt("X", entry.x());
                e.putInt("Z", entry.z());
                e.putInt("Y", entry.y());
                ListTag zoneList = new ListTag();
                for (Landforms.Zone z : entry.zones()) {
                    CompoundTag zt = new CompoundTag();
                    // Saved as a byte ordinal, which load uses to index values().
                    zt.putByte("Type", (byte) z.type().ordinal());
                    zt.putByte("Shape", (byte) z.shape().ordinal());
                    zt.putDouble("X", z.x());
                    zt.putDouble("Z", z.z());
                    zt.putDouble("A", z.a());
                    zt.putDouble("B", z.b());
                    zt.putDouble("Theta", z.theta());
                    zt.putLong("Phase", z.phase());
                    zoneList.add(zt);
                }
                e.put("Zones", zoneList);
                entries.add(e);
            }
            teamTag.put("Landforms", entries);
            teams.add(teamTag);
        }
        tag.put("Teams", teams);
        return tag;
    }
}
