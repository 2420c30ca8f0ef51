/*
 * Defines a minimal entity that has no synced data, saves nothing and has a tiny fixed hitbox. It
 * is built straight from a level rather than through an entity type of its own.
 */
package net.miterix.core.client.render.structure;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public final class PhoenixCameraEntity extends Entity {
    public PhoenixCameraEntity(Level level) {
        // Reuses the pig entity type, so instances report that type while keeping none of its
        // synced or saved state.
        super(EntityType.PIG, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(@Nonnull CompoundTag compoundTag) {
    }

    @Override
    protected void addAdditionalSaveData(@Nonnull CompoundTag compoundTag) {
    }

    @Override
    public EntityDimensions getDimensions(Pose pPose) {
        // Returns a 0.1 by 0.1 box with zero eye height in every pose, which puts the eye at the
        // entity's position.
        return EntityDimensions.fixed(0.1f, 0.1f).withEyeHeight(0.0f);
    }
}
