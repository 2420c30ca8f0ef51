package net.miterix.conflux.client;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.miterix.conflux.ConfluxDataType;
import net.miterix.conflux.api.ConfluxApi;
import net.miterix.conflux.common.research.DisciplineInfo;

/** Stand-in: the research state the server last synced to this client: its team's discipline, nodes, flags and data. */
public final class ClientResearchCache {
    public static final Set<ResourceLocation> unlocked = new HashSet<>();
    public static final Set<ResourceLocation> lockedOut = new HashSet<>();
    private static final Set<String> FLAGS = new HashSet<>();
    private static final Map<ConfluxDataType, Long> DATA = new EnumMap<>(ConfluxDataType.class);

    private ClientResearchCache() {}

    public static DisciplineInfo getDisciplineInfo() {
        return new DisciplineInfo(ConfluxApi.clientDiscipline());
    }

    public static boolean isUnlocked(ResourceLocation node) {
        return unlocked.contains(node);
    }

    public static boolean isLockedOut(ResourceLocation node) {
        return lockedOut.contains(node);
    }

    public static boolean hasFlag(String flag) {
        return FLAGS.contains(flag);
    }

    /** A milestone is a flag the world grants. */
    public static boolean hasMilestone(String milestone) {
        return FLAGS.contains(milestone);
    }

    /** A flag as players read it. */
    public static String flagLabel(String flag) {
        String plain = flag.substring(flag.indexOf(':') + 1).replace('_', ' ');
        return plain.isEmpty() ? flag : Character.toUpperCase(plain.charAt(0)) + plain.substring(1);
    }

    public static long dataStored(ConfluxDataType type) {
        return DATA.getOrDefault(type, 0L);
    }

    /** Host: the server syncs the team's research. */
    public static void sync(Set<ResourceLocation> nodes, Set<ResourceLocation> locked, Set<String> flags, Map<ConfluxDataType, Long> data) {
        unlocked.clear();
        unlocked.addAll(nodes);
        lockedOut.clear();
        lockedOut.addAll(locked);
        FLAGS.clear();
        FLAGS.addAll(flags);
        DATA.clear();
        DATA.putAll(data);
    }
}
