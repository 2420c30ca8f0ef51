/*
 * Overwrites FeatureFlags.isExperimental outright, so the game never treats a feature flag set as
 * experimental, whatever flags it contains.
 */
package net.miterix.core.mixin.minecraft;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(FeatureFlags.class)
public class FeatureFlagsMixin {

    /**
     * Reports every feature flag set as non-experimental.
     */
    @Overwrite
    public static boolean isExperimental(final FeatureFlagSet flags) {
        return false;
    }
}
