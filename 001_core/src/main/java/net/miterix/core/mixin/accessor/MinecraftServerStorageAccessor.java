/*
 * Mixin accessor that reads MinecraftServer's storageSource field and returns its
 * LevelStorageAccess; callers cast a MinecraftServer to this interface to use it.
 */
package net.miterix.core.mixin.accessor;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MinecraftServer.class)
public interface MinecraftServerStorageAccessor {

    @Accessor("storageSource")
    LevelStorageSource.LevelStorageAccess phoenixcore$getStorageSource();
}
