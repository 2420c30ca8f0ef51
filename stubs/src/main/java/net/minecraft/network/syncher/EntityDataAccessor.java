package net.minecraft.network.syncher;

/** Stand-in: the key of one value of an entity's synced data. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
