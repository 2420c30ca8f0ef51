package net.miterix.phoenix_fission.api.block.iface;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (Phoenix Fission): a kind of moderator: what it adds to the reactor's output and costs. */
public interface IFissionModeratorType {
    String getName();

    int getTintColor();

    int getEUBoost();

    int getFuelDiscount();

    double getHeatMultiplier();

    int getParallelBonus();

    ResourceLocation getTexture();
}
