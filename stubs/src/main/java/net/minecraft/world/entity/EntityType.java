package net.minecraft.world.entity;

/** Stand-in: a kind of entity. */
public class EntityType<T extends Entity> {
    public static final EntityType<?> PIG = new EntityType<>();
}
