package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in: a kind of entity: how to make one, and its size. */
public class EntityType<T extends Entity> {
    /** A vanilla type entities borrow; the stand-in makes no pigs. */
    public static final EntityType<?> PIG = Builder.<Entity>of(null, MobCategory.CREATURE).sized(0.9F, 0.9F).build("pig");

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f;
        private float height = 1.8f;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        /**
         * The id, category, tracking range and update interval are dropped here, while the game's
         * type keeps them.
         */
        public EntityType<T> build(String id) {
            return new EntityType<>(factory, EntityDimensions.fixed(width, height));
        }
    }
}
