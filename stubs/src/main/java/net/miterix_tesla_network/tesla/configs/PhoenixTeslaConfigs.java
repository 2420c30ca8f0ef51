package net.miterix_tesla_network.tesla.configs;

/** Stand-in: Tesla Network's settings (its config file; here the defaults): each tower's profile and the range extender. */
public class PhoenixTeslaConfigs {
    private static final PhoenixTeslaConfigs INSTANCE = new PhoenixTeslaConfigs();

    public final Towers towers = new Towers();

    public static PhoenixTeslaConfigs get() {
        return INSTANCE;
    }

    public static class Towers {
        public final TowerProfile basic = new TowerProfile(false, 256, false, 1, 3, 1, 3, true, true, false, false);
        public final TowerProfile advanced = new TowerProfile(false, 1024, false, 3, 6, 3, 6, true, true, true, false);
        public final TowerProfile ultimate = new TowerProfile(true, 0, true, 5, 9, 5, 9, true, true, true, true);
        public final Relay relay = new Relay();
    }

    public static class Relay {
        public int rangeBlocks = 512;
    }

    /** What a tower reaches and accepts, and the power it loses on the way. */
    public static class TowerProfile {
        public boolean infiniteRange;
        public int rangeBlocks;
        public boolean crossDimension;
        public int minHatchTier;
        public int maxHatchTier;
        public int minBatteryTier;
        public int maxBatteryTier;
        public boolean allowEnergyInput;
        public boolean allowEnergyOutput;
        public boolean allowSubstationInput;
        public boolean allowSubstationOutput;
        public LossConfigs loss = new LossConfigs();

        TowerProfile(boolean infiniteRange, int rangeBlocks, boolean crossDimension, int minHatchTier, int maxHatchTier, int minBatteryTier,
                int maxBatteryTier, boolean allowEnergyInput, boolean allowEnergyOutput, boolean allowSubstationInput, boolean allowSubstationOutput) {
            this.infiniteRange = infiniteRange;
            this.rangeBlocks = rangeBlocks;
            this.crossDimension = crossDimension;
            this.minHatchTier = minHatchTier;
            this.maxHatchTier = maxHatchTier;
            this.minBatteryTier = minBatteryTier;
            this.maxBatteryTier = maxBatteryTier;
            this.allowEnergyInput = allowEnergyInput;
            this.allowEnergyOutput = allowEnergyOutput;
            this.allowSubstationInput = allowSubstationInput;
            this.allowSubstationOutput = allowSubstationOutput;
        }
    }

    public static class LossConfigs {
        public boolean enabled = true;
        public double baseLossPercent = 1;
        public double lossPercentPerUnit = 0.5;
        public double distanceUnitBlocks = 1000;
        public double exponent = 1;
        public double maxLossPercent = 25;
        public double crossDimensionLossPercent = 5;
    }
}
