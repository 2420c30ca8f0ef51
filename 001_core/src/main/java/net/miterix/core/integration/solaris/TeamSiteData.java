/*
 * Stores named block positions per team as SavedData that always lives in the overworld's data
 * storage, whichever level is passed to get. registerSite builds a key of kind, dimension id and
 * packed position and files the site under the team's insertion-ordered map, marking the data
 * dirty only when the key is new; remove likewise marks dirty only on a real removal. save writes
 * a "Teams" list whose entries hold a "Team" UUID and a "Sites" list, and load reads the same
 * layout back.
 */
package net.miterix.core.integration.solaris;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-team sites (block positions with their dimension), stored on the overworld. Sites are keyed
 * by "kind/dimension/packed position"; the {@code kind} tag groups sites of the same sort.
 */
public class TeamSiteData extends SavedData {

    private static final String DATA_NAME = "phoenixcore_team_sites";

    public record Site(String dimension, int x, int y, int z) {
        public BlockPos pos() {
            return new BlockPos(x, y, z);
        }
    }

    /**
     * The inner maps are LinkedHashMaps, so save writes each team's sites in the order they were
     * first registered.
     */
    private final Map<UUID, Map<String, Site>> byTeam = new HashMap<>();

    public static TeamSiteData get(ServerLevel level) {
        // The overworld is always used, so every dimension shares one store; the site's own
        // dimension is kept in its key and record.
        ServerLevel overworld = level.getServer().overworld();
        return overworld.getDataStorage()
                .computeIfAbsent(new Factory<>(TeamSiteData::new, TeamSiteData::load), DATA_NAME);
    }

    /** Registers a terminal site ({@code kind} "terminal"). */
    public static void registerTerminal(ServerLevel level, UUID team, BlockPos pos) {
        registerSite(level, team, "terminal", pos);
    }

    /** Registers a site of the given {@code kind} for the team. */
    public static void registerSite(ServerLevel level, UUID team, String kind, BlockPos pos) {
        TeamSiteData data = get(level);
        String dimension = level.dimension().location().toString();
        // Because the key includes the kind, the same position can be registered once per kind;
        // re-registering the same kind, dimension and position maps to the existing entry.
        String key = kind + "/" + dimension + "/" + pos.asLong();
        Map<String, Site> sites = data.byTeam.computeIfAbsent(team, id -> new LinkedHashMap<>());
        // put returns the previous value, so a repeat registration replaces an equal Site without
        // marking the data dirty.
        if (sites.put(key, new Site(dimension, pos.getX(), pos.getY(), pos.getZ())) == null) data.setDirty();
    }

    public Map<String, Site> forTeam(UUID team) {
        // An unknown team gets an immutable empty map; a known team gets its stored map itself.
        return byTeam.getOrDefault(team, Map.of());
    }

    public void remove(UUID team, String key) {
        Map<String, Site> sites = byTeam.get(team);
        // A team whose last site is removed keeps an empty map, which save still writes out.
        if (sites != null && sites.remove(key) != null) setDirty();
    }

    public static TeamSiteData load(CompoundTag tag, HolderLookup.Provider registries) {
        TeamSiteData data = new TeamSiteData();
        ListTag teams = tag.getList("Teams", Tag.TAG_COMPOUND);
        for (int i = 0; i < teams.size(); i++) {
            CompoundTag teamTag = teams.getCompound(i);
            // Team entries without a UUID are skipped. Within a team, a later duplicate "Key"
            // overwrites an earlier one, and a repeated team UUID replaces the earlier team's
            // sites.
            if (!teamTag.hasUUID("Team")) continue;
            Map<String, Site> sites = new LinkedHashMap<>();
            ListTag list = teamTag.getList("Sites", Tag.TAG_COMPOUND);
            for (int j = 0; j < list.size(); j++) {
                CompoundTag s = list.getCompound(j);
                sites.put(s.getString("Key"), new Site(s.getString("Dimension"), s.getInt("X"), s.getInt("Y"), s.getInt("Z")));
            }
            data.byTeam.put(teamTag.getUUID("Team"), sites);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag teams = new ListTag();
        for (Map.Entry<UUID, Map<String, Site>> team : byTeam.entrySet()) {
            CompoundTag teamTag = new CompoundTag();
            teamTag.putUUID("Team", team.getKey());
            ListTag list = new ListTag();
            for (Map.Entry<String, Site> site : team.getValue().entrySet()) {
                CompoundTag s = new CompoundTag();
                s.putString("Key", site.getKey());
                s.putString("Dimension", site.getValue().dimension());
                s.putInt("X", site.getValue().x());
                s.putInt("Y", site.getValue().y());
                s.putInt("Z", site.getValue().z());
                list.add(s);
            }
            teamTag.put("Sites", list);
            teams.add(teamTag);
        }
        tag.put("Teams", teams);
        return tag;
    }
}
