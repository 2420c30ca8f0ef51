package net.miterix.core.configs;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The core's settings, read from {@code config/phoenixcore.json} as the mod is constructed. A missing file is
 * written with the defaults; a setting missing from the file keeps its default.
 */
public class PhoenixConfigs {
    public static PhoenixConfigs INSTANCE;

    public Features features = new Features();
    public SourceHatch sourceHatch = new SourceHatch();

    public static class Features {
        /** The Prismatic Paint a Chameleon Spray Can holds, in mB. */
        public int chameleonSprayCanCapacity = 8000;
        /** Whether an Expanded ME Pattern Buffer keeps its chunk loaded while a proxy is linked to it. */
        public boolean expandedBufferKeepsChunkLoaded = true;
    }

    public static class SourceHatch {
        /** How far (in blocks, each way) a Source hatch reaches the jars it draws from or fills. */
        public int sourceJarCheckRadius = 8;
    }

    public static void init() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("phoenixcore.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    INSTANCE = gson.fromJson(reader, PhoenixConfigs.class);
                }
            } else {
                INSTANCE = new PhoenixConfigs();
                Files.createDirectories(file.getParent());
                Files.writeString(file, gson.toJson(INSTANCE));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
