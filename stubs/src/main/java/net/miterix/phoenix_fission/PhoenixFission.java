package net.miterix.phoenix_fission;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;

import net.neoforged.bus.api.IEventBus;

/** Stand-in for Phoenix Fission's capstones: the Tokamak fusion reactor and the Ascension Reactor, plain multiblocks. */
public final class PhoenixFission {
    public static final GTRegistrate REGISTRATE = GTRegistrate.create("phoenix_fission");

    private PhoenixFission() {}

    /** Host: the mod's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        REGISTRATE.multiblock("fusion_reactor", WorkableElectricMultiblockMachine::new).langValue("Tokamak Fusion Reactor").register();
        REGISTRATE.multiblock("ascension_reactor", WorkableElectricMultiblockMachine::new).langValue("Ascension Reactor").register();
        REGISTRATE.registerEventListeners(outsideMods);
    }
}
