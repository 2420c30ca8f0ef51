/*
 * Static helpers shared by the Source tests: they place machines and blocks through RebirthWorld
 * as a player would, fill a placed Source Jar, and step the server a given number of ticks.
 */
package net.miterix.core.integration.ars_nouveau;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.hollingsworth.arsnouveau.ArsNouveau;
import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.miterix.core.rebirth.RebirthWorld;

/** Source blocks placed by a player as the game does, and server ticks. */
public final class SourceWorld {
    private SourceWorld() {}

    /**
     * The cast is unchecked, so M comes from the caller's assignment and a mismatched type shows
     * as a ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    public static <M extends MetaMachine> M machine(ServerPlayer player, MachineEntry<?> entry, BlockPos pos) {
        return (M) RebirthWorld.place(player, entry.getId(), pos);
    }

    public static void block(ServerPlayer player, Block block, BlockPos pos) {
        RebirthWorld.use(player, new ItemStack(block), pos, false);
    }

    /** A Source Jar holding {@code source}. */
    public static SourceJarTile jar(ServerPlayer player, BlockPos pos, int source) {
        block(player, ArsNouveau.SOURCE_JAR.get(), pos);
        // The jar's block entity is read back from the player's level and its Source set outright,
        // replacing whatever the placed jar held.
        SourceJarTile jar = (SourceJarTile) player.level().getBlockEntity(pos);
        jar.setSource(source);
        return jar;
    }

    public static void ticks(MinecraftServer server, int n) {
        // Passing () -> true tells each tick it still has time left, so every tick runs in full.
        for (int i = 0; i < n; i++) server.tickServer(() -> true);
    }
}
