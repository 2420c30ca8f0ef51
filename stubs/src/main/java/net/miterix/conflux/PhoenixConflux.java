package net.miterix.conflux;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;

import net.neoforged.bus.api.IEventBus;

/** Stand-in for Conflux's machines: its capstone, the Panoptic Engine, a plain multiblock. */
public final class PhoenixConflux {
    public static final GTRegistrate REGISTRATE = GTRegistrate.create("phoenixconflux");

    private PhoenixConflux() {}

    /** Host: the mod's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        REGISTRATE.multiblock("conflux_panoptic_engine", WorkableElectricMultiblockMachine::new).langValue("Panoptic Engine").register();
        REGISTRATE.registerEventListeners(outsideMods);
        net.miterix.conflux.common.pipe.ConfluxDataPipe.init(outsideMods);
    }
}
