package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in: a living entity with a mind of its own. */
public abstract class Mob extends Entity {
    protected Mob(Level level) {
        super(level);
    }
}
