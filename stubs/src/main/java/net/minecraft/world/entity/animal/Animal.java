package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Stand-in: a passive, breedable mob. */
public abstract class Animal extends Mob {
    protected Animal(Level level) {
        super(level);
    }
}
