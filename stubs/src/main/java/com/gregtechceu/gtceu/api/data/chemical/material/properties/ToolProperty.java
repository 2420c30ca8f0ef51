package com.gregtechceu.gtceu.api.data.chemical.material.properties;

/** Stand-in: the tools (and tool heads) a material makes. */
public record ToolProperty(float harvestSpeed, float attackDamage, int durability, int harvestLevel) {
    /** Builds a tool property from its four stats. */
    public static final class Builder {
        private final ToolProperty property;

        private Builder(ToolProperty property) {
            this.property = property;
        }

        public static Builder of(float harvestSpeed, float attackDamage, int durability, int harvestLevel) {
            return new Builder(new ToolProperty(harvestSpeed, attackDamage, durability, harvestLevel));
        }

        public ToolProperty build() {
            return property;
        }
    }
}
