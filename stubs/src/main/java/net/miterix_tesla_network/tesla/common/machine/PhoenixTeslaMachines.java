package net.miterix_tesla_network.tesla.common.machine;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.TieredPartMachine;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;

import net.miterix_tesla_network.TeslaNetwork;

/**
 * Stand-in: Tesla Network's machines: its three towers (the Tesla Tower is its capstone), the range extender, and
 * its hatches by tier; the families the stand-in does not make are null.
 */
public final class PhoenixTeslaMachines {
    public static final MachineEntry<MultiblockMachineDefinition> TESLA_TOWER_BASIC = tower("tesla_tower_basic", "Basic Tesla Tower");
    public static final MachineEntry<MultiblockMachineDefinition> TESLA_TOWER_ADVANCED = tower("tesla_tower_advanced", "Advanced Tesla Tower");
    public static final MachineEntry<MultiblockMachineDefinition> TESLA_TOWER = tower("tesla_tower", "Tesla Tower");
    public static final MachineEntry<MachineDefinition> TESLA_RELAY = TeslaNetwork.REGISTRATE
            .machine("tesla_relay", info -> new TieredPartMachine(info, GTValues.EV)).langValue("Tesla Range Extender").register();

    public static final MachineEntry<MachineDefinition>[] TESLA_INPUT_2A = hatches("tesla_input_2a", GTValues.EV, GTValues.IV);
    public static final MachineEntry<MachineDefinition>[] TESLA_INPUT_4A = hatches("tesla_input_4a", GTValues.EV, GTValues.IV);
    public static final MachineEntry<MachineDefinition>[] TESLA_INPUT_16A = hatches("tesla_input_16a", GTValues.EV, GTValues.IV);
    public static final MachineEntry<MachineDefinition>[] TESLA_INPUT_64A = hatches("tesla_input_64a", GTValues.EV, GTValues.IV);
    public static final MachineEntry<MachineDefinition>[] TESLA_OUTPUT_2A = hatches("tesla_output_2a", GTValues.EV, GTValues.IV);
    public static final MachineEntry<MachineDefinition>[] TESLA_OUTPUT_4A = hatches("tesla_output_4a", GTValues.EV, GTValues.IV);
    public static final MachineEntry<MachineDefinition>[] TESLA_OUTPUT_16A = hatches("tesla_output_16a", GTValues.EV, GTValues.IV);
    public static final MachineEntry<MachineDefinition>[] TESLA_OUTPUT_64A = hatches("tesla_output_64a", GTValues.EV, GTValues.IV);
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_INPUT_256A = hatches("tesla_laser_input_256a", GTValues.IV, GTValues.LuV);
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_OUTPUT_256A = hatches("tesla_laser_output_256a", GTValues.IV, GTValues.LuV);
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_INPUT_1024A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_OUTPUT_1024A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_INPUT_4096A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_OUTPUT_4096A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_INPUT_16384A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_OUTPUT_16384A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_INPUT_65536A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_OUTPUT_65536A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_INPUT_262144A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_OUTPUT_262144A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_INPUT_1048576A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_LASER_OUTPUT_1048576A = null;
    public static final MachineEntry<MachineDefinition>[] TESLA_WIRELESS_CHARGER = hatches("tesla_wireless_charger", GTValues.LV, GTValues.MV);

    private PhoenixTeslaMachines() {}

    /** Host: loaded as the mod starts. */
    public static void init() {}

    private static MachineEntry<MultiblockMachineDefinition> tower(String id, String name) {
        return TeslaNetwork.REGISTRATE.multiblock(id, WorkableElectricMultiblockMachine::new).langValue(name).register();
    }

    /** One hatch a tier from {@code from} to {@code to}, indexed by tier. */
    @SuppressWarnings("unchecked")
    private static MachineEntry<MachineDefinition>[] hatches(String id, int from, int to) {
        MachineEntry<MachineDefinition>[] out = new MachineEntry[GTValues.VN.length];
        for (int tier = from; tier <= to; tier++) {
            int t = tier;
            out[tier] = TeslaNetwork.REGISTRATE.machine(GTValues.VN[tier].toLowerCase(java.util.Locale.ROOT) + "_" + id,
                    info -> new TieredPartMachine(info, t)).tier(tier).register();
        }
        return out;
    }
}
