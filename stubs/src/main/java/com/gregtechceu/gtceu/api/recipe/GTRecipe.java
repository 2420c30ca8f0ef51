package com.gregtechceu.gtceu.api.recipe;

/** Stand-in for GTCEu's recipe: what it draws per tick and how many ticks it runs. */
public class GTRecipe {
    public final int duration;
    private final EnergyStack inputEUt;

    public GTRecipe(EnergyStack inputEUt, int duration) {
        this.inputEUt = inputEUt;
        this.duration = duration;
    }

    public EnergyStack getInputEUt() {
        return inputEUt;
    }

    /** Energy at a voltage and amperage. */
    public record EnergyStack(long voltage, long amperage) {
        public long getTotalEU() {
            return voltage * amperage;
        }
    }
}
