package net.miterix.core.common.machine.multiblock;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.EnergyHatchPartMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.core.rebirth.RebirthWorld;

/** A capstone's world: GT's hatches and buses placed around a controller, power fed to them, and server ticks. */
public final class Capstones {
    private Capstones() {}

    /** The player places the GT part ({@code gtceu:<id>}) at the position. */
    @SuppressWarnings("unchecked")
    public static <T extends MetaMachine> T part(ServerPlayer player, String id, BlockPos pos) {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns it.
        return (T) RebirthWorld.place(player, GTCEu.id(id), pos);
    }

    /** A cable fills the energy hatch. */
    public static void power(EnergyHatchPartMachine hatch) {
        // Fills to capacity whatever is already stored.
        hatch.energyContainer.changeEnergy(hatch.energyContainer.getEnergyCapacity());
    }

    /** Server ticks, with the input hatch kept full when one is given. */
    public static void ticks(MinecraftServer server, int n, EnergyHatchPartMachine feed) {
        for (int i = 0; i < n; i++) {
            // With a null feed nothing is refilled, so the hatch drains.
            if (feed != null) power(feed);
            // One full server tick per pass.
            server.tickServer(() -> true);
        }
    }
}
