package net.miterix.continuum.data;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a body of the Continuum: where it is, what it is and what it yields. */
public record ContinuumBody(ResourceLocation id, ResourceLocation system, Type type, String name, double orbitAu, List<Yield> yields) {
    public enum Type {
        STAR("Star"), BLACK_HOLE("Black hole"), PLANET("Planet"), MOON("Moon");

        private final String label;

        Type(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }
    }

    /** An ore a deposit gives, this many a cycle. */
    public record Yield(ResourceLocation item, int min, int max) {}
}
