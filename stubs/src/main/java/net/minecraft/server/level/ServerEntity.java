package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

/** Stand-in: the server's tracking of an entity for the clients that see it. */
public class ServerEntity {
    private final Entity entity;

    public ServerEntity(Entity entity) {
        this.entity = entity;
    }

    public Entity entity() {
        return entity;
    }
}
