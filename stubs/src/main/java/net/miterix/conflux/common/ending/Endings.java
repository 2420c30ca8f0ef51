package net.miterix.conflux.common.ending;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.miterix.conflux.common.research.WorldResearchData;

/** Stand-in for Conflux's endings: which one a team reached, its text, and each discipline's accent colour. */
public final class Endings {
    private static final int MAX_LINES = 8;
    private static final Map<String, Integer> ACCENTS = Ending.data().getAsJsonObject("accents").entrySet().stream()
            .collect(Collectors.toMap(Map.Entry::getKey, e -> Integer.parseInt(e.getValue().getAsString().substring(1), 16)));

    private Endings() {}

    /** A title and the lines of the animatic, at most eight. */
    public record Text(String title, List<String> animatic) {}

    /** The ending of the team's discipline ({@code all_<discipline>}), or the first ending when it has none. */
    public static Ending resolve(ServerLevel level, UUID team) {
        String discipline = WorldResearchData.get(level).disciplineOf(team);
        return Ending.ALL.stream().filter(e -> e.id().equals("all_" + discipline)).findFirst().orElse(Ending.ALL.get(0));
    }

    public static Text text(MinecraftServer server, Ending ending) {
        return new Text(ending.title(), ending.animatic().subList(0, Math.min(MAX_LINES, ending.animatic().size())));
    }

    /** The discipline's colour, 0xRRGGBB; white for one without. */
    public static int accent(String discipline) {
        return ACCENTS.getOrDefault(discipline, 0xFFFFFF);
    }
}
