/*
 * Registers one tiered set of four-slot auto chargers, one machine definition for each voltage
 * tier from ULV up to UHV, by handing a machine factory and a builder callback to
 * PhoenixMachines.registerTieredMachines. The callback gives every tier the same charger model in
 * its idle state, a tier-coloured display name and tooltips derived from the slot count. init()
 * has no body; calling it loads the class, which runs the static field's registration.
 */
package net.miterix.core.common.machine;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.property.GTMachineModelProperties;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.models.GTMachineModels;
import com.gregtechceu.gtceu.common.machine.electric.BatteryBufferMachine;
import com.gregtechceu.gtceu.utils.FormattingUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.miterix.core.common.machine.electric.AutoChargerMachine;

/**
 * 4x Auto Turbo Charger register.
 *
 * <p>
 * Registers one {@link AutoChargerMachine} with 4 slots for each tier.
 */
public final class PftChargers {

    private PftChargers() {}

    /**
     * Filled when the class loads, so registration happens when something first touches
     * PftChargers, such as a call to init().
     */
    public static final MachineEntry<MachineDefinition>[] AUTO_CHARGER_4 = register(4);

    private static MachineEntry<MachineDefinition>[] register(int slots) {
        // The slot count flows into the id, the machine constructor, the display name and two
        // tooltips; with 4 slots the id is auto_charger_4x and the amperage tooltip shows 4 * 4 =
        // 16, computed as a long.
        return PhoenixMachines.registerTieredMachines("auto_charger_" + slots + "x",
                (holder, tier) -> new AutoChargerMachine(holder, tier, slots),
            (tier, builder) -> builder.rotationState(RotationState.ALL)
            .modelProperty(GTMachineModelProperties.CHARGER_STATE, BatteryBufferMachine.State.IDLE)
            .model(GTMachineModels.createChargerModel())
            .langValue("%s %sx Auto Turbo Charger".formatted(
                    GTValues.VCF[tier] + GTValues.VOLTAGE_NAMES[tier] + ChatFormatting.RESET, slots))
            .tooltips(Component.translatable("gtceu.universal.tooltip.item_storage_capacity", slots),
                Component.translatable("gtceu.universal.tooltip.voltage_in_out",
                        FormattingUtil.formatNumbers(GTValues.V[tier]), GTValues.VNF[tier]),
                Component.translatable("gtceu.universal.tooltip.amperage_in_till", slots * 4L),
                Component.translatable("tooltip.phoenixcore.auto_charger.output"))
            .register(),
                GTValues.tiersBetween(GTValues.ULV, GTValues.UHV));
    }

    /** Forces the static initialisers to run during machine registration. */
    public static void init() {}
}
