package net.miterix_tesla_network;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;

import net.neoforged.bus.api.IEventBus;

/** Stand-in for Tesla Network (phoenix_tesla_network, presented as loaded): its capstone, the Tesla Tower, a plain multiblock. */
public final class TeslaNetwork {
    public static final GTRegistrate REGISTRATE = GTRegistrate.create("phoenix_tesla_network");

    private TeslaNetwork() {}

    /** Host: the mod's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        REGISTRATE.multiblock("tesla_tower", WorkableElectricMultiblockMachine::new).langValue("Tesla Tower").register();
        REGISTRATE.registerEventListeners(outsideMods);
    }
}
