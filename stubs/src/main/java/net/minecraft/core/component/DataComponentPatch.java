package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in: changes to apply to a component map. */
public record DataComponentPatch(Map<DataComponentType<?>, Object> set, Set<DataComponentType<?>> removed) {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of(), Set.of());

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> set = new LinkedHashMap<>();
        private final Set<DataComponentType<?>> removed = new LinkedHashSet<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            removed.remove(type);
            set.put(type, value);
            return this;
        }

        public Builder remove(DataComponentType<?> type) {
            set.remove(type);
            removed.add(type);
            return this;
        }

        public DataComponentPatch build() {
            return new DataComponentPatch(Map.copyOf(set), Set.copyOf(removed));
        }
    }
}
