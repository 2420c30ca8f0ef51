package net.miterix_tesla_network;

import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;

import net.miterix_tesla_network.tesla.common.machine.PhoenixTeslaMachines;
import net.neoforged.bus.api.IEventBus;

/** Stand-in for Tesla Network (phoenix_tesla_network, presented as loaded): its machines, the Tesla Tower (its capstone) among them. */
public final class TeslaNetwork {
    public static final GTRegistrate REGISTRATE = GTRegistrate.create("phoenix_tesla_network");

    private TeslaNetwork() {}

    /** Host: the mod's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        PhoenixTeslaMachines.init();
        REGISTRATE.registerEventListeners(outsideMods);
    }
}
