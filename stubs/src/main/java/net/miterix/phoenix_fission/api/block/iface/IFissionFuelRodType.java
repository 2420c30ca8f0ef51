package net.miterix.phoenix_fission.api.block.iface;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (Phoenix Fission): a kind of fuel rod: its heat, fuel, output and cycle. */
public interface IFissionFuelRodType {
    String getName();

    int getTintColor();

    int getBaseHeatProduction();

    String getFuelKey();

    String getOutputKey();

    int getDurationTicks();

    int getAmountPerCycle();

    ResourceLocation getTexture();
}
