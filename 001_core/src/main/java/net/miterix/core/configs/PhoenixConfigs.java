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
    public UpgradeConfigs ModuleValues = new UpgradeConfigs();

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

    /** What each OmniPack upgrade module adds. */
    public static class UpgradeConfigs {
        /** Pack slots an item capacity module adds. */
        public int itemModule1Bonus = 9;
        public int itemModule2Bonus = 18;
        public int itemModule3Bonus = 27;
        /** What a fluid capacity module multiplies the pack's tank by. */
        public double fluidModule1Bonus = 1.5;
        public double fluidModule2Bonus = 2.0;
        public double fluidModule3Bonus = 4.0;
        /** What an energy capacity module multiplies the pack's energy store by. */
        public double energyModule1Bonus = 1.5;
        public double energyModule2Bonus = 2.0;
        public double energyModule3Bonus = 4.0;
        /** The magnet's pull radius, in blocks; Magnet II's range can be set up to its radius. */
        public int magnetModule1Radius = 5;
        public int magnetModule2Radius = 16;
        /** EU a tick of flight costs; Jetpack II scales its cost with its speed and thrust. */
        public int jetpackModule1EUCost = 32;
        public int jetpackModule2EUCost = 64;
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
