/*
 * Fills Jade tooltips for growth multiblocks in two halves. On the server, appendServerData copies
 * the machine's stage, progress, current-stage bonuses, stall code, tendril counts and control
 * flags into a tag under fixed keys. On the client, appendTooltip reads those keys back and turns
 * them into coloured lines. The "GrowthStage" key also acts as the marker that the tag came from a
 * growth machine. Renaming a key on one side only leaves that line at the tag's default of zero or
 * false.
 */
package net.miterix.core.integration.jade.provider;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.miterix.core.PhoenixCore;
import net.miterix.core.integration.growth.GrowthMultiblockMachine;
import net.miterix.core.integration.growth.GrowthStage;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Shows the growth state of any {@link GrowthMultiblockMachine}: its stage, the progress to the
 * next one, the stage's bonuses, its tendrils and whether it has growth control.
 */
public class GrowthMachineProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {

    public static final ResourceLocation UID = PhoenixCore.id("growth_machine_info");

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // Any other block entity gets no keys, so the tooltip side returns without adding lines.
        if (accessor.getBlockEntity() instanceof GrowthMultiblockMachine machine) {
            data.putInt("GrowthStage", machine.getGrowthStage());
            data.putInt("GrowthMax", machine.maxStage());
            data.putFloat("GrowthProgress", machine.getGrowthProgress());
            // Reads the current stage once so its speed, output and batch values all come from the
            // same stage.
            GrowthStage stage = machine.currentStage();
            data.putFloat("GrowthSpeed", stage.speedBonus());
            data.putFloat("GrowthOutput", stage.outputBonus());
            data.putInt("GrowthBatch", stage.batch());
            // The tooltip treats 2 as a cost stall and 1 as an obstruction. Any other value shows
            // no stall line.
            data.putInt("GrowthStall", machine.getGrowthStall());
            data.putInt("Tendrils", machine.growingTendrils());
            data.putInt("Matured", machine.getMaturedTendrils());
            data.putBoolean("Controlled", machine.isControlled());
            data.putBoolean("Paused", machine.isGrowthPaused());
            data.putInt("TendrilBlocks", machine.getTendrilBlockCount());
            data.putFloat("TendrilSpeed", machine.tendrilSpeedBonus());
            data.putFloat("TendrilOutput", machine.tendrilOutputBonus());
        }
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        // No tag yet, or a tag from a non-growth block, means nothing is shown.
        if (data == null || !data.contains("GrowthStage")) return;

        int stage = data.getInt("GrowthStage");
        int max = data.getInt("GrowthMax");
        tooltip.add(Component.literal("Growth stage " + stage + " / " + max).withStyle(ChatFormatting.GREEN));

        // Hides progress at the top stage. For example, stage 2 of 5 with progress 0.456 shows
        // "Next stage: 46%", because Math.round(45.6) is 46.
        if (stage < max) {
            float progress = data.getFloat("GrowthProgress");
            tooltip.add(Component.literal("Next stage: " + Math.round(progress * 100f) + "%").withStyle(ChatFormatting.GRAY));
        }

        // Only positive bonuses are added, with two spaces between parts. For example, speed 0.2,
        // output 0 and batch 2 give "20% faster  x2 batch". The trim drops trailing spaces when
        // the batch part is absent, and the line is skipped if nothing was added.
        StringBuilder bonus = new StringBuilder();
        if (data.getFloat("GrowthSpeed") > 0f) bonus.append(Math.round(data.getFloat("GrowthSpeed") * 100f)).append("% faster  ");
        if (data.getFloat("GrowthOutput") > 0f) bonus.append("+").append(Math.round(data.getFloat("GrowthOutput") * 100f)).append("% output  ");
        if (data.getInt("GrowthBatch") > 1) bonus.append("x").append(data.getInt("GrowthBatch")).append(" batch");
        if (bonus.length() > 0) tooltip.add(Component.literal(bonus.toString().trim()).withStyle(ChatFormatting.AQUA));

        // The two codes are exclusive, so at most one red stall line appears.
        if (data.getInt("GrowthStall") == 2) {
            tooltip.add(Component.literal("Waiting for the next stage's cost").withStyle(ChatFormatting.RED));
        } else if (data.getInt("GrowthStall") == 1) {
            tooltip.add(Component.literal("Something is in the way").withStyle(ChatFormatting.RED));
        }

        // Always shown, even when every tendril count is zero.
        tooltip.add(Component.literal("Tendrils: " + data.getInt("Tendrils") + " growing, "
                + data.getInt("Matured") + " grown, " + data.getInt("TendrilBlocks") + " blocks ("
                + Math.round(data.getFloat("TendrilSpeed") * 100f) + "% faster, +"
                + Math.round(data.getFloat("TendrilOutput") * 100f) + "% output)")
                .withStyle(ChatFormatting.DARK_GREEN));

        // The paused flag only matters when a control hatch is fitted.
        if (data.getBoolean("Controlled")) {
            tooltip.add(Component.literal(data.getBoolean("Paused")
                    ? "Growth control: PAUSED" : "Growth control: fitted").withStyle(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.literal("No growth control hatch: it grows wild and breaks blocks")
                    .withStyle(ChatFormatting.RED));
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
