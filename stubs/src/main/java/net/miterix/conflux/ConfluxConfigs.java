package net.miterix.conflux;

/** Stand-in for Conflux's settings (its config file, read as it loads; here the defaults). */
public class ConfluxConfigs {
    public static ConfluxConfigs INSTANCE = new ConfluxConfigs();

    /** Whether the recipe viewer shows the recipes of disciplines other than the player's. */
    public boolean showOtherDisciplineRecipes;

    /** The Solaris map integration's options. */
    public SolarisConfigs solaris = new SolarisConfigs();

    public static class SolarisConfigs {
        public boolean enabled = true;
        public boolean gateMapFeatures = true;
        public boolean landformMarkers = true;
        public boolean researchSiteMarkers = true;
        public boolean networkSiteMarkers = true;
        public boolean oreSense = true;
        public boolean disciplineSkin = true;
        public boolean landformZones = true;
        public boolean voidChasms = true;
        public boolean familiarityOverlay = true;
        public boolean continuumPage = true;
        public boolean continuumPageShowUndiscovered = false;
        /** Blocks around a player within which a landform is seen. */
        public int discoverMargin = 48;
        public int oreSenseRadiusChunks = 3;
        /** Ore blocks a chunk must hold before Ore Sense shows or remembers it. */
        public int oreSenseMinBlocks = 3;
        /** The share of the discipline's tree (percent) unlocked for tier 2 and tier 3 readings. */
        public int oreTier2Percent = 40;
        public int oreTier3Percent = 80;
    }
}
