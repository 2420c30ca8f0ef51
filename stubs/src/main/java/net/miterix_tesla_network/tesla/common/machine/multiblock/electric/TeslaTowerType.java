package net.miterix_tesla_network.tesla.common.machine.multiblock.electric;

import com.gregtechceu.gtceu.api.GTValues;

import net.miterix_tesla_network.tesla.configs.PhoenixTeslaConfigs;

/** Stand-in: the three Tesla towers. */
public enum TeslaTowerType {
    BASIC("tesla_tower_basic", "Basic Tesla Tower"),
    ADVANCED("tesla_tower_advanced", "Advanced Tesla Tower"),
    ULTIMATE("tesla_tower", "Tesla Tower");

    private final String registryName;
    private final String displayName;

    TeslaTowerType(String registryName, String displayName) {
        this.registryName = registryName;
        this.displayName = displayName;
    }

    public String registryName() {
        return registryName;
    }

    public String displayName() {
        return displayName;
    }

    public PhoenixTeslaConfigs.TowerProfile profile() {
        PhoenixTeslaConfigs.Towers towers = PhoenixTeslaConfigs.get().towers;
        return switch (this) {
            case BASIC -> towers.basic;
            case ADVANCED -> towers.advanced;
            case ULTIMATE -> towers.ultimate;
        };
    }

    /** A voltage tier's short name. */
    public static String tierName(int tier) {
        return GTValues.VN[Math.max(0, Math.min(tier, GTValues.VN.length - 1))];
    }
}
