/*
 * Sorts entities into filter categories by class or interface, and matches tests one entity
 * against the chosen mode. NONE matches nothing and ALL matches any Mob. One entity can fit
 * several modes, since NeutralMob is an interface that monsters or animals may also implement.
 */
package net.miterix.core.common.machine.multiblock.ward;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;

public enum WardMode {

    NONE,

    HOSTILE,

    PASSIVE,

    NEUTRAL,

    ALL;

    public boolean matches(Entity entity) {
        return switch (this) {
            case NONE -> false;
            case HOSTILE -> entity instanceof Monster;
            case PASSIVE -> entity instanceof Animal;
            case NEUTRAL -> entity instanceof NeutralMob;
            case ALL -> entity instanceof Mob;
        };
    }
}
