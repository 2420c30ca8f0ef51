/*
 * Fills Jade tooltips for the Stellar Forge. The server side always writes a "formed" flag and
 * adds the stage, mass, heat, stability, the three settings, power, plasma and armed flag only
 * when the structure is formed. The client side waits until "formed" is present and shows "Not
 * formed" when it is false. For the idle stage it shows only the stage and a feeding hint;
 * otherwise it shows the full readout. All numbers are formatted with the root locale, so grouping
 * and decimal marks do not follow the player's language.
 */
package net.miterix.core.integration.jade.provider;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeMachine;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Shows the Stellar Forge's live formation state: what it is making, its mass, heat and stability,
 * its settings, and the power it draws.
 */
public class StellarForgeProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {

    public static final ResourceLocation UID = PhoenixCore.id("stellar_forge_info");

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        if (!(accessor.getBlockEntity() instanceof StellarForgeMachine)) return;

        CompoundTag data = accessor.getServerData();
        // A missing "formed" key means the server data has not arrived yet.
        if (!data.contains("formed")) return; // wait for the sync

        if (!data.getBoolean("formed")) {
            tooltip.add(Component.literal("Not formed").withStyle(ChatFormatting.RED));
            return;
        }

        // The stage travels as its enum ordinal, so both sides must share the same constant order.
        StellarForgeState.Stage stage = StellarForgeState.Stage.of(data.getInt("stage"));
        tooltip.add(Component.literal("Making: ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(stage.label).withStyle(stageColor(stage))));

        // For idle, the remaining values are not shown even though the server still sends them.
        if (stage == StellarForgeState.Stage.IDLE) {
            tooltip.add(Component.literal("Feed it hydrogen, helium or neutronium")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        // For example, mass 12345.67 and heat 73.4 format as "Mass 12,345.7 M   Heat 73%". The
        // doubled percent sign prints a literal percent.
        tooltip.add(Component.literal(String.format(Locale.ROOT, "Mass %,.1f M   Heat %.0f%%",
                        data.getDouble("mass"), data.getFloat("heat")))
                .withStyle(ChatFormatting.GRAY));

        float stability = data.getFloat("stability");
        // 50 and above is green, 40 up to 50 is yellow, and below 40 is red. For example, 45.0
        // reads yellow.
        ChatFormatting tempo = stability >= 50f ? ChatFormatting.GREEN
                : stability >= 40f ? ChatFormatting.YELLOW : ChatFormatting.RED;
        tooltip.add(Component.literal(String.format(Locale.ROOT, "Stability %.0f%%", stability))
                .withStyle(tempo));

        // Current feed, field and spin settings.
        tooltip.add(Component.literal(String.format(Locale.ROOT, "Feed %d%%   Field %d%%   Spin %d%%",
                        data.getInt("feed"), data.getInt("field"), data.getInt("spin")))
                .withStyle(ChatFormatting.GRAY));

        boolean powered = data.getBoolean("powered");
        // For example, 131072 prints as "131,072 EU/t". When powered, the appended suffix is empty
        // and the line stays grey.
        tooltip.add(Component.literal(String.format(Locale.ROOT, "%,d EU/t", data.getInt("energy")))
                .withStyle(powered ? ChatFormatting.GRAY : ChatFormatting.RED)
                .append(Component.literal(powered ? "" : "  (short of power)").withStyle(ChatFormatting.RED)));

        float plasma = data.getFloat("plasma");
        // The plasma line appears only for a positive rate.
        if (plasma > 0f) {
            tooltip.add(Component.literal(String.format(Locale.ROOT, "Plasma %.1f mB/t", plasma))
                    .withStyle(ChatFormatting.AQUA));
        }

        if (data.getBoolean("armed")) {
            tooltip.add(Component.literal("Collapse armed").withStyle(ChatFormatting.GOLD));
        }
    }

    /** Each celestial phase gets its own colour, so the state reads at a glance. */
    private static ChatFormatting stageColor(StellarForgeState.Stage stage) {
        // A switch expression over an enum with no default must cover every constant, so adding a
        // stage fails compilation until it is given a colour here.
        return switch (stage) {
            case IDLE -> ChatFormatting.DARK_GRAY;
            case GAS_CLOUD -> ChatFormatting.AQUA;
            case PROTOSTAR -> ChatFormatting.GOLD;
            case STAR -> ChatFormatting.YELLOW;
            case BLACK_HOLE -> ChatFormatting.LIGHT_PURPLE;
        };
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        if (accessor.getBlockEntity() instanceof StellarForgeMachine machine) {
            data.putBoolean("formed", machine.isFormed());
            // An unformed forge sends only the flag, which the tooltip shows as "Not formed".
            if (!machine.isFormed()) return;

            // Written as the ordinal that Stage.of converts back on the client.
            data.putInt("stage", machine.stage().ordinal());
            data.putDouble("mass", machine.mass());
            data.putFloat("heat", machine.heat());
            data.putFloat("stability", machine.stability());
            data.putInt("feed", machine.feedSetting());
            data.putInt("field", machine.fieldSetting());
            data.putInt("spin", machine.spinSetting());
            data.putBoolean("powered", machine.powerOk());
            data.putInt("energy", machine.energyUse());
            data.putFloat("plasma", machine.plasmaPerTick());
            data.putBoolean("armed", machine.armed());
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
