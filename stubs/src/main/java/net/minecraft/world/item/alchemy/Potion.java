package net.minecraft.world.item.alchemy;

/** Stand-in: a potion kind, registered by id. */
public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
