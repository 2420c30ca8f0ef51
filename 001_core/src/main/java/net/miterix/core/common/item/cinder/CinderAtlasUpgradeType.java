package net.miterix.core.common.item.cinder;

/**
 * Upgrade types the Atlas accepts.
 */
public enum CinderAtlasUpgradeType {
    LOADOUT_EXPANSION,
    RANGE_EXTENDER_I,
    RANGE_EXTENDER_II,
    RANGE_EXTENDER_III
}
