package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;

import net.minecraft.world.level.Level;

/** Stand-in for GTCEu's MetaMachine: the logic of a placed machine, made from its creation info, in a level. */
public class MetaMachine {
    protected final BlockEntityCreationInfo info;
    private Level level;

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

    /** Host: one server tick of the machine. */
    public void serverTick() {}
}
