package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Stand-in: a hostile mob. */
public abstract class Monster extends Mob {
    protected Monster(Level level) {
        super(level);
    }
}
