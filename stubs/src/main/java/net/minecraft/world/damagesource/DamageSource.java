package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** Stand-in: what hurt an entity, and who. */
public class DamageSource {
    private final Entity attacker;

    public DamageSource(@Nullable Entity attacker) {
        this.attacker = attacker;
    }

    @Nullable
    public Entity getEntity() {
        return attacker;
    }
}
