package com.gregtechceu.gtceu.common.machine.owner;

import java.util.UUID;

/** Stand-in: a machine owned by the player who placed it. */
public class PlayerOwner extends MachineOwner {
    private final UUID player;

    public PlayerOwner(UUID player) {
        this.player = player;
    }

    @Override
    public UUID getUUID() {
        return player;
    }
}
