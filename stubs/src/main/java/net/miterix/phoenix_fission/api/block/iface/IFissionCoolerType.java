package net.miterix.phoenix_fission.api.block.iface;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (Phoenix Fission): a kind of cooler: its coolant in and out and how much heat it takes. */
public interface IFissionCoolerType {
    String getName();

    int getTintColor();

    int getCoolerTemperature();

    String getRequiredCoolantMaterialId();

    String getOutputCoolantFluidId();

    int getCoolantUsagePerTick();

    double getRatedCoolingHUt();

    ResourceLocation getTexture();
}
