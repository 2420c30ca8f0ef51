/*
 * Unlike the game's manager, which is handed its packs, this one finds them itself: each assets or
 * data folder the class loader can see, opening a jar's file system or reusing one already open.
 * Listing walks those folders in that order, and a later pack's file replaces an earlier one's of
 * the same id.
 */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * Stand-in: the server's data packs, or the client's resource packs. Each mod's {@code data/} (or {@code assets/})
 * folder is a pack; here they are those folders on the classpath (the mods' jars and, in tests, the test resources),
 * in classpath order.
 */
public class MultiPackResourceManager implements ResourceManager {
    private final List<Path> packs = new ArrayList<>();

    public MultiPackResourceManager() {
        this(PackType.SERVER_DATA);
    }

    /** The packs of the kind: each mod's {@code assets/} or {@code data/} folder on the classpath. */
    public MultiPackResourceManager(PackType type) {
        String folder = type.getDirectory();
        try {
            for (URL url : Collections.list(MultiPackResourceManager.class.getClassLoader().getResources(folder))) {
                if (url.getProtocol().equals("jar")) {
                    String jar = url.toString().substring(0, url.toString().indexOf("!/") + 2);
                    try {
                        packs.add(FileSystems.newFileSystem(java.net.URI.create(jar), Map.of()).getPath("/" + folder));
                    } catch (FileSystemAlreadyExistsException e) {
                        packs.add(FileSystems.getFileSystem(java.net.URI.create(jar)).getPath("/" + folder));
                    }
                } else {
                    packs.add(Paths.get(url.toURI()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (Path pack : packs) {
            try (Stream<Path> namespaces = Files.list(pack)) {
                for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                    Path root = namespace.resolve(path);
                    if (!Files.isDirectory(root)) continue;
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String rest = root.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                                    namespace.getFileName().toString().replace("/", ""), path + "/" + rest);
                            if (filter.test(id)) found.put(id, new Resource(file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
