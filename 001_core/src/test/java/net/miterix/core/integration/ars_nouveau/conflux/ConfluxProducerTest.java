/*
 * Checks that LV Conflux data producers turn their input into data and push it only into a
 * neighbouring data pipe of their own type. Pipes are set straight into the level as blocks, while
 * producers are placed by the player through SourceWorld. The energetic test spends EU; the second
 * spends Source on an Arcane producer and a burning ingot on a Material one. Each is checked
 * against the data its pipe holds after a few ticks.
 */
package net.miterix.core.integration.ars_nouveau.conflux;

import static net.miterix.core.integration.ars_nouveau.SourceWorld.machine;
import static net.miterix.core.integration.ars_nouveau.SourceWorld.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.common.data.GTMaterials;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.miterix.conflux.ConfluxDataType;
import net.miterix.conflux.common.pipe.ConfluxDataCapability;
import net.miterix.conflux.common.pipe.ConfluxDataPipe;
import net.miterix.core.TestHost;

/** The data producers: what each type burns, and where its data goes. */
class ConfluxProducerTest {

    private static ConfluxDataPipe.Tile dataPipe(ServerLevel level, ConfluxDataType type, BlockPos pos) {
        // Flag 3 notifies neighbours and sends the block change to clients.
        level.setBlock(pos, ConfluxDataPipe.PIPES.get(type).get().defaultBlockState(), 3);
        return (ConfluxDataPipe.Tile) level.getBlockEntity(pos);
    }

    private static ConfluxProducerMachine producer(ServerPlayer player, ConfluxDataType type, BlockPos pos) {
        return machine(player, ConfluxProducerMachines.PRODUCERS.get(type)[GTValues.LV], pos);
    }

    @Test
    void anEnergeticProducerTurnsEuIntoDataForANeighbourOfItsType() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = TestHost.player();
        BlockPos at = new BlockPos(5000, 64, 0);
        ConfluxProducerMachine producer = producer(player, ConfluxDataType.ENERGETIC, at);
        ConfluxDataPipe.Tile energetic = dataPipe(server.overworld(), ConfluxDataType.ENERGETIC, at.offset(1, 0, 0));
        ConfluxDataPipe.Tile arcane = dataPipe(server.overworld(), ConfluxDataType.ARCANE, at.offset(-1, 0, 0));
        // Queried from above, the level's Conflux capability returns the producer's own data
        // handler object.
        assertSame(producer.getConfluxDataHandler(),
                server.overworld().getCapability(ConfluxDataCapability.CAPABILITY, at, Direction.UP));

        ticks(server, 2);
        assertEquals(0, energetic.getStored(), "no power, no data");

        // One amp at LV voltage, 32 EU, goes into the producer's buffer.
        producer.getEnergyContainer().acceptEnergyFromNetwork(GTValues.V[GTValues.LV], 1);
        ticks(server, 3);
        // Worked: 32 − 3 × 8 = 8 EU left after three ticks.
        assertEquals(32 - 3 * 8, producer.getEnergyContainer().getEnergyStored(), "8 EU a tick at LV");
        assertEquals(3 * 4, energetic.getStored(), "4 data a tick, pushed out as it is made");
        assertEquals(0, arcane.getStored(), "only a neighbour of its own type takes it");
    }

    @Test
    void anArcaneProducerUsesSourceAndAMaterialOneBurnsMaterials() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = TestHost.player();
        BlockPos at = new BlockPos(5100, 64, 0);
        ConfluxProducerMachine arcane = producer(player, ConfluxDataType.ARCANE, at);
        ConfluxDataPipe.Tile arcaneOut = dataPipe(server.overworld(), ConfluxDataType.ARCANE, at.offset(1, 0, 0));
        ConfluxProducerMachine material = producer(player, ConfluxDataType.MATERIAL, at.offset(0, 0, 4));
        ConfluxDataPipe.Tile materialOut = dataPipe(server.overworld(), ConfluxDataType.MATERIAL, at.offset(1, 0, 4));

        // 5 Source at 2 a tick goes 5 → 3 → 1; the third tick finds too little, so only two ticks
        // make data: 2 × 4 = 8.
        arcane.getSource().addSource(5);
        ItemStack stick = new ItemStack(Items.STICK);
        // insertItem returns what it refused; getting the stick back means the slot took none of
        // it.
        assertEquals(stick, material.fuelSlot.insertItem(0, stick, false), "a stick is no material");
        // Two iron ingots: one is taken up as fuel, leaving one in the slot.
        material.fuelSlot.insertItem(0, ChemicalHelper.get(TagPrefix.ingot, GTMaterials.Iron, 2), false);
        ticks(server, 3);

        assertEquals(1, arcane.getSource().getSource(), "2 Source a tick at LV, until it runs short");
        assertEquals(2 * 4, arcaneOut.getStored());
        assertEquals(1, material.fuelSlot.getStackInSlot(0).getCount(), "one ingot burning");
        // The burning ingot's fuel counts down one per tick from ConfluxFuels.BASE_TICKS.
        assertEquals(ConfluxFuels.BASE_TICKS - 3, material.storageTrait.getFuelTicks());
        assertEquals(3 * 4, materialOut.getStored());
    }
}
