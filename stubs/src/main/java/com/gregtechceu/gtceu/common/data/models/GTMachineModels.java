package com.gregtechceu.gtceu.common.data.models;

import com.gregtechceu.gtceu.api.registry.registrate.MachineBuilder;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: GT's machine models, by location. */
public final class GTMachineModels {
    private GTMachineModels() {}

    public static ResourceLocation createChargerModel() {
        return ResourceLocation.fromNamespaceAndPath("gtceu", "block/machine/charger");
    }

    /** A multiblock controller drawn as its casing with the overlay's working textures on its front. */
    public static MachineBuilder.ModelInitializer createWorkableCasingMachineModel(ResourceLocation baseCasingTexture,
            ResourceLocation overlayDir) {
        return builder -> builder.texture(baseCasingTexture).texture(overlayDir);
    }
}
