package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Stand-in: the fluid GT makes for each material that has one, under the material's id, and its plasma. */
public final class GTFluids {
    private GTFluids() {}

    public static void register(RegisterEvent event) {
        for (Material material : GTRegistries.MATERIALS) {
            // No bucket item is made here, unlike GT's fluids.
            if (material.hasProperty(PropertyKey.FLUID)) event.register(Registries.FLUID, material.getResourceLocation(), Fluid::new);
            if (material.hasProperty(PropertyKey.PLASMA)) {
                event.register(Registries.FLUID, material.getResourceLocation().withSuffix("_plasma"), Fluid::new);
            }
        }
    }
}
