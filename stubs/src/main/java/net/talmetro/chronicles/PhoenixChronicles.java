package net.talmetro.chronicles;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Stand-in for Chronicles (phoenix_chronicles), the maker's quest book: as it loads it puts the quests it ships
 * into {@code config/phoenix_chronicles/quests} (SNBT, one file a chapter), unless the pack has its own there.
 */
public final class PhoenixChronicles {
    private static final List<String> CHAPTERS = List.of("chapters/phoenix_machines.snbt");

    private PhoenixChronicles() {}

    public static void init() {
        Path quests = FMLPaths.CONFIGDIR.get().resolve("phoenix_chronicles").resolve("quests");
        try {
            for (String chapter : CHAPTERS) {
                Path file = quests.resolve(chapter);
                if (Files.exists(file)) continue;
                Files.createDirectories(file.getParent());
                try (InputStream in = PhoenixChronicles.class.getResourceAsStream("/standin/phoenix_chronicles/quests/" + chapter)) {
                    Files.copy(in, file);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
