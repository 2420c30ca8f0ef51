/*
 * Drives Source hatches and a Mk I Source Tank inside a booted test server and checks the amounts
 * after a set number of ticks. Each test places its machines and jars through SourceWorld at its
 * own far-off coordinates, sets starting Source directly on the containers, then ticks and
 * asserts. The first test covers one tick of jar-to-hatch and hatch-to-jar trade and the range
 * limit. The second shows the tank idle until formed, then pumping from its input hatch through
 * its own store into its output hatch.
 */
package net.miterix.core.integration.ars_nouveau;

import static net.miterix.core.integration.ars_nouveau.SourceWorld.jar;
import static net.miterix.core.integration.ars_nouveau.SourceWorld.machine;
import static net.miterix.core.integration.ars_nouveau.SourceWorld.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.core.TestHost;
import net.miterix.core.common.machine.PhoenixMachines;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.part.source.SourceHatchPartMachine;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.source.SourceMultiblockTankMachine;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.source.SourceTankMachines;

/** Source hatches trading with the jars around them, and a Source Tank moving Source from one hatch to the other. */
class SourceHatchTankTest {

    @Test
    void anInputHatchDrawsFromAJarInRangeAndAnOutputHatchFillsOneNothingFurther() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = TestHost.player();
        // x 4000 keeps these blocks well clear of the tank test at 4200 and of the other tests'
        // sites.
        BlockPos at = new BlockPos(4000, 64, 0);
        SourceHatchPartMachine input = machine(player, PhoenixMachines.SOURCE_INPUT_HATCH[GTValues.HV], at);
        SourceJarTile full = jar(player, at.offset(3, 2, -8), 10_000);
        // The output hatch sits 100 blocks away, so it and the input hatch each reach only the jar
        // placed for it.
        SourceHatchPartMachine output = machine(player, PhoenixMachines.SOURCE_OUTPUT_HATCH[GTValues.HV], at.offset(100, 0, 0));
        // Starting at 6000 gives the output hatch Source to push into the empty jar beside it.
        output.getSourceContainer().setSource(6000);
        SourceJarTile empty = jar(player, at.offset(100, 0, 5), 0);
        SourceJarTile outOfRange = jar(player, at.offset(0, 0, 9), 10_000);

        ticks(server, 1);
        // HV is tier 3 in GTValues, so 500 × 3 = 1500 moves in the one tick, both into the input
        // hatch and out of the output hatch.
        assertEquals(1500, input.getSourceContainer().getSource(), "500 a tier each tick");
        assertEquals(10_000 - 1500, full.getSource());
        assertEquals(1500, empty.getSource());
        assertEquals(6000 - 1500, output.getSourceContainer().getSource());
        // The full jar is 8 blocks off on z, inside the range; this one is 9 blocks off and keeps
        // all its Source.
        assertEquals(10_000, outOfRange.getSource(), "nine blocks off, past the eight the settings give");
    }

    @Test
    void aFormedSourceTankMovesSourceFromItsInputHatchToItsOutputHatchAtItsRate() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = TestHost.player();
        BlockPos at = new BlockPos(4200, 64, 0);
        // The hatches sit one block either side of the controller; nothing else of the structure
        // is built, so the tank stays unformed until formStructure is called below.
        SourceMultiblockTankMachine tank = machine(player, SourceTankMachines.SOURCE_TANK_T1, at);
        SourceHatchPartMachine input = machine(player, PhoenixMachines.SOURCE_INPUT_HATCH[GTValues.LV], at.offset(1, 0, 0));
        SourceHatchPartMachine output = machine(player, PhoenixMachines.SOURCE_OUTPUT_HATCH[GTValues.LV], at.offset(-1, 0, 0));
        input.getSourceContainer().setSource(2000);

        ticks(server, 3);
        assertEquals(2000, input.getSourceContainer().getSource(), "an unformed tank moves nothing");

        // Forms the tank through its main pattern directly, since the surrounding blocks are never
        // placed.
        tank.formStructure(MultiblockMachineDefinition.MAIN_PATTERN);
        assertTrue(tank.isFormed());
        ticks(server, 5);
        // Worked: 5 ticks × 100 = 500 leaves the input hatch.
        assertEquals(2000 - 500, input.getSourceContainer().getSource(), "at most 100 a tick for a Mk I");
        assertEquals(500, output.getSourceContainer().getSource());
        // While the output hatch has room, the store passes on everything it takes each tick and
        // so ends empty.
        assertEquals(0, tank.getSourceStore().getSource());

        // 2000 fills the output hatch, so from here nothing more can leave the store.
        output.getSourceContainer().setSource(2000);
        ticks(server, 3);
        // The input still drains 100 a tick, so 3 ticks × 100 = 300 builds up in the store.
        assertEquals(300, tank.getSourceStore().getSource(), "the store keeps what the full output hatch cannot take");
        assertEquals(5_000_000, tank.getSourceStore().getMaxSource());
    }
}
