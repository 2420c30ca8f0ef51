package net.miterix.continuum;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/** Stand-in for Continuum (phoenix_continuum): its capstone, the Continuum Launch Complex, a plain multiblock. */
public final class PhoenixContinuum {
    public static final GTRegistrate REGISTRATE = GTRegistrate.create("phoenix_continuum");

    private PhoenixContinuum() {}

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("phoenix_continuum", path);
    }

    /** Host: the mod's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        REGISTRATE.multiblock("continuum_launch_complex", WorkableElectricMultiblockMachine::new).langValue("Continuum Launch Complex").register();
        REGISTRATE.registerEventListeners(outsideMods);
    }
}
