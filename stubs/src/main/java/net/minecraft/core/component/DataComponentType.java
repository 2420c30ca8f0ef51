/*
 * Builders drop the codecs given to them, which the game keeps for saving and syncing.
 */
package net.minecraft.core.component;

/** Stand-in: a typed key for a component on items and stacks. */
public final class DataComponentType<T> {
    private final String name;

    private DataComponentType(String name) {
        this.name = name;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Builder<T> {
        private String name = "custom";

        public Builder<T> persistent(Object codec) {
            return this;
        }

        public Builder<T> networkSynchronized(Object streamCodec) {
            return this;
        }

        public Builder<T> cacheEncoding() {
            return this;
        }

        /** Stand-in only: the name shown in toString. */
        public Builder<T> named(String name) {
            this.name = name;
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(name);
        }
    }
}
