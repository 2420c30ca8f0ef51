/*
 * Keeps rebirth progress per team UUID as saved data, always in the overworld's storage whatever
 * level get is called with. Each Team holds the attuned forge, per-capstone bound flags, packed
 * positions and dimensions indexed by Capstone ordinal, the last submitted ring with its score and
 * attempt count, and the closed and reborn latches. Callers change Team fields directly and must
 * then call changed so the data is written on the next save. save flattens each team into one
 * compound with indexed keys, and load rebuilds teams and resets state that no longer fits the
 * current capstone set.
 */
package net.miterix.core.rebirth;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Per-team rebirth state: the one Forge, the capstone bindings, the ordering
 * ring, and the two latches that make the endgame happen once. One record per
 * team, on the overworld store.
 */
public class RebirthData extends SavedData {

    private static final String ID = "phoenix_rebirth";
    /**
     * Sentinel for "no position", checked against forgePos and the pos slots.
     */
    public static final long NONE = Long.MIN_VALUE;

    /** One team's claim on the endgame. */
    public static final class Team {
        /** Seed the secret ring order is derived from. */
        public long seed;
        @Nullable
        public String forgeDim;
        public long forgePos = NONE;

        /**
         * Parallel arrays indexed by Capstone.ordinal and sized COUNT.
         */
        public final boolean[] bound = new boolean[Capstone.COUNT];
        public final long[] pos = new long[Capstone.COUNT];
        public final String[] dim = new String[Capstone.COUNT];

        /**
         * Empty until a valid ring is submitted, then COUNT capstone indices.
         */
        public int[] ring = new int[0];
        public int lastAligned;
        public int attempts;

        public boolean closed;
        public boolean reborn;

        Team() {
            // Unbound slots must not read as 0, because the origin block packs to 0.
            java.util.Arrays.fill(pos, NONE);
        }

        /**
         * True only when every one of the COUNT slots is set.
         */
        public boolean allBound() {
            for (boolean b : bound) {
                if (!b) return false;
            }
            return true;
        }
    }

    private final Map<UUID, Team> teams = new HashMap<>();

    /**
     * The factory creates an empty store on first use and otherwise loads the saved tag.
     */
    public static RebirthData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(RebirthData::new, RebirthData::load, null), ID);
    }

    public Team team(UUID id) {
        // Creates a record on first lookup without marking the data dirty; it is written out with
        // the next save that follows any change.
        return teams.computeIfAbsent(id, k -> {
            // The seed depends only on the UUID, with the multiply wrapping in 64 bits, so a team
            // always gets the same secret ring.
            Team t = new Team();
            // A per team seed for the answer ring.
            t.seed = id.getLeastSignificantBits() ^ (id.getMostSignificantBits() * 0xC2B2AE3D27D4EB4FL);
            return t;
        });
    }

    public void changed() {
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        teams.forEach((id, t) -> {
            CompoundTag e = new CompoundTag();
            e.putUUID("id", id);
            e.putLong("seed", t.seed);
            // A null forge dimension is left out and load reads the missing key back as null;
            // forgePos is always written.
            if (t.forgeDim != null) e.putString("forgeDim", t.forgeDim);
            e.putLong("forgePos", t.forgePos);
            for (int i = 0; i < Capstone.COUNT; i++) {
                e.putBoolean("bound" + i, t.bound[i]);
                e.putLong("pos" + i, t.pos[i]);
                if (t.dim[i] != null) e.putString("dim" + i, t.dim[i]);
            }
            e.putIntArray("ring", t.ring);
            e.putInt("aligned", t.lastAligned);
            e.putInt("attempts", t.attempts);
            e.putBoolean("closed", t.closed);
            e.putBoolean("reborn", t.reborn);
            list.add(e);
        });
        tag.put("teams", list);
        return tag;
    }

    public static RebirthData load(CompoundTag tag, HolderLookup.Provider registries) {
        RebirthData d = new RebirthData();
        // getList returns an empty list when the key is missing, so an empty tag loads with no
        // teams.
        for (Tag raw : tag.getList("teams", Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) raw;
            Team t = new Team();
            t.seed = e.getLong("seed");
            t.forgeDim = e.contains("forgeDim") ? e.getString("forgeDim") : null;
            // A missing position key becomes NONE, not 0.
            t.forgePos = e.contains("forgePos") ? e.getLong("forgePos") : NONE;
            for (int i = 0; i < Capstone.COUNT; i++) {
                // Missing bound keys read as false, so a capstone added later loads unbound.
                t.bound[i] = e.getBoolean("bound" + i);
                t.pos[i] = e.contains("pos" + i) ? e.getLong("pos" + i) : NONE;
                t.dim[i] = e.contains("dim" + i) ? e.getString("dim" + i) : null;
            }
            t.ring = e.getIntArray("ring");
            t.lastAligned = e.getInt("aligned");
            t.attempts = e.getInt("attempts");
            t.closed = e.getBoolean("closed");
            t.reborn = e.getBoolean("reborn");
            // Drop a ring saved for a different capstone count, and the latches if bindings are incomplete.
            if (t.ring.length != Capstone.COUNT) t.ring = new int[0];
            // Example: with COUNT raised from 13 to 14, the new slot loads unbound, so both
            // latches clear and the 13-entry ring is dropped.
            if (!t.allBound()) {
                t.closed = false;
                t.reborn = false;
            }
            d.teams.put(e.getUUID("id"), t);
        }
        return d;
    }
}
