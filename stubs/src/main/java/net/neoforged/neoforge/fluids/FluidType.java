package net.neoforged.neoforge.fluids;

/** Stand-in: NeoForge's properties of a kind of fluid; the project reads its density (kg/m³, water's 1000). */
public class FluidType {
    private final int density;

    public FluidType(Properties properties) {
        this.density = properties.density;
    }

    public int getDensity() {
        return density;
    }

    public int getDensity(FluidStack stack) {
        return getDensity();
    }

    public static final class Properties {
        private int density = 1000;

        private Properties() {}

        public static Properties create() {
            return new Properties();
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }
    }
}
