package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Stand-in: the game folder is ./run, or the system property phoenix.gamedir. */
public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config"), MODSDIR("mods");

    private final String sub;

    FMLPaths(String sub) {
        this.sub = sub;
    }

    public Path get() {
        Path root = Paths.get(System.getProperty("phoenix.gamedir", "run")).toAbsolutePath();
        return sub.isEmpty() ? root : root.resolve(sub);
    }
}
