package net.miterix.phoenix_fission.api.block.iface;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (Phoenix Fission): a kind of breeder blanket: the fuel it needs, what it takes and what it breeds. */
public interface IFissionBlanketType {
    String getName();

    int getTintColor();

    String getRequiredFuelKey();

    int getDurationTicks();

    int getAmountPerCycle();

    String getInputKey();

    List<BlanketOutput> getOutputs();

    ResourceLocation getTexture();

    /** One thing a blanket may breed, with its weight and how much it unsettles the reactor. */
    record BlanketOutput(String key, int weight, int instability) {}
}
