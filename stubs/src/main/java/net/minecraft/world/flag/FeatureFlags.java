package net.minecraft.world.flag;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: the vanilla feature flags; a set reaching past the vanilla one is experimental. */
public class FeatureFlags {
    public static final FeatureFlag VANILLA = new FeatureFlag(ResourceLocation.withDefaultNamespace("vanilla"));
    public static final FeatureFlag BUNDLE = new FeatureFlag(ResourceLocation.withDefaultNamespace("bundle"));
    public static final FeatureFlag TRADE_REBALANCE = new FeatureFlag(ResourceLocation.withDefaultNamespace("trade_rebalance"));
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of(VANILLA);

    public static boolean isExperimental(FeatureFlagSet flags) {
        return !flags.isSubsetOf(VANILLA_SET);
    }
}
