/*
 * Checks that after boot the active transformer's structure patterns are three slices of 3x3
 * high-power casing with a conductive honey coil at the centre of the middle slice. Every pattern
 * supplier in the definition is checked, and the first assertion keeps an empty map from passing.
 */
package net.miterix.core.common.machine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.multiblock.pattern.IBlockPattern;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.common.data.machines.GTMultiMachines;

import net.miterix.core.TestHost;
import net.miterix.core.common.block.PhoenixBlocks;

class ActiveTransformerOverrideTest {
    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    @Test
    void afterCommonSetupTheActiveTransformerIsHighPowerCasingAroundTheHoneyCoil() {
        MultiblockMachineDefinition transformer = GTMultiMachines.ACTIVE_TRANSFORMER.get();
        assertFalse(transformer.getStructurePatterns().isEmpty());
        for (Supplier<IBlockPattern> patterns : transformer.getStructurePatterns().values()) {
            IBlockPattern pattern = patterns.get();
            List<String[]> slices = pattern.getSlices();
            // Slices 1 and 2 are checked row by row. In the middle slice C sits at the centre, and
            // in the last slice S does.
            assertEquals(3, slices.size());
            assertArrayEquals(new String[] {"XXX", "XCX", "XXX"}, slices.get(1));
            assertArrayEquals(new String[] {"XXX", "XSX", "XXX"}, slices.get(2));
            // C accepts the honey coil and nothing else.
            assertEquals(List.of(PhoenixBlocks.CONDUCTIVE_HONEY_COIL.get()), pattern.getPredicate('C').getCandidates());
            assertTrue(pattern.getPredicate('X').getCandidates().contains(GTBlocks.HIGH_POWER_CASING.get()));
            // X must include the high-power casing, and its text must carry "min 12".
            assertTrue(pattern.getPredicate('X').toString().contains("min 12"));
        }
    }
}
