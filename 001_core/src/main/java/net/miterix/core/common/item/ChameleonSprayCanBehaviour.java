package net.miterix.core.common.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.Nullable;

/**
 * What the Chameleon Spray Can does to blocks: a placed block is painted the can's colour for
 * {@link #PAINT_PER_BLOCK} mB of its paint; a painted block its holder breaks loses the paint instead.
 * The paint is kept with the level ({@link PaintData}).
 */
public final class ChameleonSprayCanBehaviour {
    public static final int PAINT_PER_BLOCK = 10;

    private ChameleonSprayCanBehaviour() {}

    public static void paintPlaced(Level level, BlockPos pos, ItemStack can, Player player) {
        IFluidHandlerItem tank = can.getCapability(Capabilities.FluidHandler.ITEM);
        if (!(level instanceof ServerLevel server) || tank == null
                || tank.drain(PAINT_PER_BLOCK, IFluidHandler.FluidAction.SIMULATE).getAmount() < PAINT_PER_BLOCK) {
            return;
        }
        tank.drain(PAINT_PER_BLOCK, IFluidHandler.FluidAction.EXECUTE);
        PaintData.get(server).paint(pos, ChameleonSprayCanItem.getColor(can));
    }

    /** True when the block was painted: the paint is gone and the block stays. */
    public static boolean stripBroken(Level level, BlockPos pos, ItemStack can, Player player) {
        return level instanceof ServerLevel server && PaintData.get(server).strip(pos);
    }

    /** The painted blocks of a level and their colours. */
    public static final class PaintData extends SavedData {
        private final Map<BlockPos, Integer> colors = new HashMap<>();

        public static PaintData get(ServerLevel level) {
            return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(PaintData::new, PaintData::load, null), "phoenixcore_paint");
        }

        private static PaintData load(CompoundTag tag, HolderLookup.Provider registries) {
            PaintData data = new PaintData();
            tag.getAllKeys().forEach(key -> data.colors.put(BlockPos.of(Long.parseLong(key)), tag.getInt(key)));
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            colors.forEach((pos, color) -> tag.putInt(Long.toString(pos.asLong()), color));
            return tag;
        }

        /** The block's paint colour, or null when it is not painted. */
        @Nullable
        public Integer colorAt(BlockPos pos) {
            return colors.get(pos);
        }

        void paint(BlockPos pos, int color) {
            colors.put(pos.immutable(), color);
            setDirty();
        }

        boolean strip(BlockPos pos) {
            if (colors.remove(pos) == null) return false;
            setDirty();
            return true;
        }
    }
}
