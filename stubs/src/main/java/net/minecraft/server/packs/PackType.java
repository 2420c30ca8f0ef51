package net.minecraft.server.packs;

/** Stand-in: the two kinds of pack: the client's resource packs and the server's data packs, by their folder. */
public enum PackType {
    CLIENT_RESOURCES("assets"), SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }
}
