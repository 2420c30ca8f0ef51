package com.gregtechceu.gtceu.common.machine.owner;

import java.util.UUID;

/** Stand-in: who owns a machine. */
public abstract class MachineOwner {
    public abstract UUID getUUID();
}
