package com.gregtechceu.gtceu.common.data.models;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: GT's machine models, by location. */
public final class GTMachineModels {
    private GTMachineModels() {}

    public static ResourceLocation createChargerModel() {
        return ResourceLocation.fromNamespaceAndPath("gtceu", "block/machine/charger");
    }
}
