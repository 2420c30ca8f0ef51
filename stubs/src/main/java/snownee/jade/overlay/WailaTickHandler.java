package snownee.jade.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.WailaCommonRegistration;

/**
 * Stand-in: Jade's overlay, refreshed each client tick for the block under the crosshair: the integrated server's
 * providers write that block entity's data, which the client receives, then the client's components build the tooltip
 * lines from it. Nothing is drawn; the host reads the lines.
 */
public final class WailaTickHandler {
    private static final WailaTickHandler INSTANCE = new WailaTickHandler();
    private static final IPluginConfig CONFIG = new IPluginConfig() {};

    private final List<Component> tooltip = new ArrayList<>();

    private WailaTickHandler() {}

    public static WailaTickHandler instance() {
        return INSTANCE;
    }

    public void tickClient() {
        tooltip.clear();
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !(mc.hitResult instanceof BlockHitResult hit)) return;
        BlockPos pos = hit.getBlockPos();
        BlockState state = mc.level.getBlockState(pos);
        if (state.isAir()) return;
        BlockAccessor accessor = accessor(mc.level.getBlockEntity(pos), serverData(mc, pos));
        for (IBlockComponentProvider provider : WailaClientRegistration.instance().getBlockProviders(state.getBlock())) {
            provider.appendTooltip(tooltip::add, accessor, CONFIG);
        }
    }

    /** The data the server sends for the block entity there: what its providers write on the server's copy. */
    private static CompoundTag serverData(Minecraft mc, BlockPos pos) {
        CompoundTag data = new CompoundTag();
        MinecraftServer server = mc.getSingleplayerServer();
        BlockEntity entity = server == null ? null : server.getLevel(mc.level.dimension()).getBlockEntity(pos);
        if (entity == null) return data;
        BlockAccessor accessor = accessor(entity, data);
        for (IServerDataProvider<BlockAccessor> provider : WailaCommonRegistration.instance().getBlockNBTProviders(entity)) {
            provider.appendServerData(data, accessor);
        }
        return data.copy();
    }

    private static BlockAccessor accessor(@Nullable BlockEntity entity, CompoundTag data) {
        return new BlockAccessor() {
            @Override
            public BlockEntity getBlockEntity() {
                return entity;
            }

            @Override
            public CompoundTag getServerData() {
                return data;
            }
        };
    }

    /** Host: the tooltip's lines for the block looked at in the last tick; none when there is nothing to show. */
    public List<Component> getTooltip() {
        return List.copyOf(tooltip);
    }
}
