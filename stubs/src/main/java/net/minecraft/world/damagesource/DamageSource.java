package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** Stand-in: what hurt an entity, and who. */
public class DamageSource {
    public DamageSource(@Nullable Entity attacker) {}
}
