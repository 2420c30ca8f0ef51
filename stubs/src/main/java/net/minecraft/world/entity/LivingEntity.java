package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in: an entity that lives: players and mobs. */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) {
        super(level);
    }
}
