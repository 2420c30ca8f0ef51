/*
 * Defines the Source pipe block on the GregTech pipe framework. It links each placed pipe to the
 * per-level Source network and gives it the shared data object for its tier. It also decides
 * connections: a pipe joins another pipe only when both are Source pipe block entities, and
 * attaches to a block only when that block has a block entity that is not a pipe and that
 * SourceEndpoint.find resolves. Tooltip text and the pipe model are built from the tier's
 * throughput, loss and thickness.
 */
package net.miterix.core.integration.ars_nouveau.logistics;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.block.PipeBlock;
import com.gregtechceu.gtceu.api.blockentity.PipeBlockEntity;
import com.gregtechceu.gtceu.api.pipenet.IPipeNode;
import com.gregtechceu.gtceu.api.registry.registrate.provider.GTBlockstateProvider;
import com.gregtechceu.gtceu.client.model.pipe.PipeModel;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class SourcePipeBlock extends PipeBlock<SourcePipeTier, SourcePipeData, SourceNetwork.LevelNet> {

    /**
     * The supplier is read only when getBlockEntityType is called, not in the constructor.
     */
    private final Supplier<BlockEntityType<SourcePipeBlockEntity>> beType;

    public SourcePipeBlock(final BlockBehaviour.Properties properties, final SourcePipeTier type,
            final Supplier<BlockEntityType<SourcePipeBlockEntity>> beType) {
        super(properties, type);
        this.beType = beType;
    }

    @Override
    public SourceNetwork.LevelNet getWorldPipeNet(final ServerLevel level) {
        return SourceNetwork.LevelNet.getOrCreate(level);
    }

    public BlockEntityType<? extends PipeBlockEntity<SourcePipeTier, SourcePipeData>> getBlockEntityType() {
        return beType.get();
    }

    @Override
    public SourcePipeData createRawData(final BlockState state, @Nullable final ItemStack itemStack) {
        // The state and item stack are ignored; the data depends only on this block's tier.
        return SourcePipeData.of(pipeType);
    }

    @Override
    public SourcePipeData createProperties(final IPipeNode<SourcePipeTier, SourcePipeData> pipeTile) {
        // Uses the node's own pipe type, so the data follows the tier stored on that node rather
        // than this block's pipeType.
        return SourcePipeData.of(pipeTile.getPipeType());
    }

    @Override
    public SourcePipeData getFallbackType() {
        // Any case that needs a fallback gets BASIC tier data.
        return SourcePipeData.of(SourcePipeTier.BASIC);
    }

    public boolean canPipesConnect(final IPipeNode<SourcePipeTier, SourcePipeData> selfTile, final Direction side,
            final IPipeNode<SourcePipeTier, SourcePipeData> sideTile) {
        // Tiers are not compared, so pipes of different tiers connect to each other.
        return selfTile instanceof SourcePipeBlockEntity && sideTile instanceof SourcePipeBlockEntity;
    }

    public boolean canPipeConnectToBlock(final IPipeNode<SourcePipeTier, SourcePipeData> selfTile, final Direction side,
            final Level level, final BlockPos pos) {
        var tile = level.getBlockEntity(pos);
        // Pipe-to-pipe links are handled by canPipesConnect, so pipes are excluded here, as are
        // positions with no block entity.
        return tile != null && !(tile instanceof SourcePipeBlockEntity) && SourceEndpoint.find(level, pos) != null;
    }

    @Override
    public void appendHoverText(final ItemStack stack, final Item.TooltipContext level, final List<Component> tooltip,
            final TooltipFlag flag) {
        super.appendHoverText(stack, level, tooltip, flag);
        tooltip.add(Component.literal("Carries Source between jars, hatches and relays")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        // For BASIC, throughput 256 and loss 0.005 give "256 Source/t, loses 0.50% per pipe".
        // Locale.ROOT keeps the grouping comma fixed, so ARCANE shows "4,096".
        tooltip.add(Component.literal(String.format(Locale.ROOT, "%,d Source/t, loses %.2f%% per pipe",
                pipeType.throughput(), pipeType.lossPerBlock() * 100)).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Draws from jars and output hatches, fills input hatches first")
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.literal("Different tiers join; the weakest sets the limit")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    public PipeModel createPipeModel(final GTBlockstateProvider provider) {
        // The thickness comes from the tier; every tier shares the same GTCEu side and inner
        // textures.
        return new PipeModel(this, provider, pipeType.getThickness(), GTCEu.id("block/pipe/pipe_side"),
                GTCEu.id("block/pipe/pipe_normal_in"));
    }
}
