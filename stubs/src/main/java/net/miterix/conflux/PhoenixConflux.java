package net.miterix.conflux;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;

import net.miterix.conflux.common.dimension.ConfluxDimensionFactory;
import net.miterix.conflux.common.terminal.ConfluxTerminalRegistry;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/** Stand-in for Conflux: its capstone, the Panoptic Engine, a plain multiblock; its data pipes, research terminal and dimensions. */
public final class PhoenixConflux {
    public static final GTRegistrate REGISTRATE = GTRegistrate.create("phoenixconflux");

    private PhoenixConflux() {}

    /** Host: the mod's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        REGISTRATE.multiblock("conflux_panoptic_engine", WorkableElectricMultiblockMachine::new).langValue("Panoptic Engine").register();
        REGISTRATE.registerEventListeners(outsideMods);
        net.miterix.conflux.common.pipe.ConfluxDataPipe.init(outsideMods);
        ConfluxTerminalRegistry.init(outsideMods);
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, event -> ConfluxDimensionFactory.createAll(event.getServer()));
    }
}
