package com.gregtechceu.gtceu.api.machine;

import java.util.UUID;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in for GTCEu's MetaMachine: the logic of a placed machine, made from its creation info, in a level, owned by who placed it. */
public class MetaMachine {
    protected final BlockEntityCreationInfo info;
    private Level level;
    private UUID ownerUUID;

    public MetaMachine(BlockEntityCreationInfo info) {
        this.info = info;
    }

    public Level getLevel() {
        return level;
    }

    /** Puts the machine in a level, as placing its block does. */
    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos getBlockPos() {
        return info.pos();
    }

    /** The player who placed the machine, or null. */
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /** Host: the player placing the machine becomes its owner. */
    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    /** Host: one server tick of the machine. */
    public void serverTick() {}
}
