package net.miterix.conflux.api;

import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the hooks Conflux leaves for the pack's core to fill. */
public final class ConfluxHooks {
    private ConfluxHooks() {}

    /** Where Conflux's world events go (quests). */
    @Nullable
    public static Sink sink;
    /** A gift Conflux hands out. */
    @Nullable
    public static Supplier<ItemStack> giftSupplier;
    /** Told of each research terminal a team sets up. */
    @Nullable
    public static TerminalListener terminalListener;
    /** The line the Panoptic Engine shows when it refuses. */
    @Nullable
    public static Function<MetaMachine, String> panopticDenialText;
    /** The crystal rose Conflux's ore indicators place for a material. */
    @Nullable
    public static Function<Material, Block> roseResolver;

    @FunctionalInterface
    public interface Sink {
        void fire(ServerPlayer player, String id, @Nullable CompoundTag data);
    }

    @FunctionalInterface
    public interface TerminalListener {
        void register(ServerLevel level, UUID team, BlockPos pos);
    }
}
