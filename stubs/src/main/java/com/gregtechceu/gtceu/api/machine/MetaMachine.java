package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;

import net.minecraft.world.level.Level;

/** Stand-in for GTCEu's machine: a block entity in a level. */
public class MetaMachine {
    private Level level;

    public MetaMachine(BlockEntityCreationInfo info) {}

    public Level getLevel() {
        return level;
    }

    /** Puts the machine in a level, as placing its block does. */
    public void setLevel(Level level) {
        this.level = level;
    }
}
