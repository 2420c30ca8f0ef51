package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.Entity;

/** Stand-in: tells a client an entity came into view. */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final Entity entity;

    public ClientboundAddEntityPacket(Entity entity, ServerEntity serverEntity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
