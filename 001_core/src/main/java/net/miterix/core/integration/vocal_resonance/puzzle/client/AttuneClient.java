/*
 * Client-side entry points for the lock puzzle: one opens the difficulty picker, one opens the
 * rhythm screen with a chart, and one passes a server result to the open rhythm screen. The picker
 * is opened through deferred tasks, while the rhythm screen replaces the current screen at once.
 */
package net.miterix.core.integration.vocal_resonance.puzzle.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.integration.vocal_resonance.puzzle.AcousticChart;
import net.miterix.core.integration.vocal_resonance.puzzle.AttuneDifficulty;

/** Client-only screen opening and result delivery. */
@OnlyIn(Dist.CLIENT)
public final class AttuneClient {
    private AttuneClient() {}

    /** Open the level picker for a lock. */
    public static void openDifficulty(BlockPos pos, int tuneLevel) {
        Minecraft mc = Minecraft.getInstance();
        // Deferred twice, so the picker opens two client tasks later.
        mc.tell(() -> mc.tell(() -> mc.setScreen(new AttuneDifficultyScreen(pos, tuneLevel))));
    }

    public static void open(BlockPos pos, int difficultyLevel, int bpm, List<Integer> laneNotes,
                            List<AcousticChart.Beat> beats) {
        Minecraft.getInstance().setScreen(new AttuneScreen(pos, AttuneDifficulty.fromLevel(difficultyLevel),
                bpm, laneNotes, beats));
    }

    public static void result(BlockPos pos, boolean passed, int grade, int perfect, int good, int total) {
        // A result is dropped unless the rhythm screen is open for that same block position.
        if (Minecraft.getInstance().screen instanceof AttuneScreen s && s.isFor(pos)) {
            s.showResult(passed, grade, perfect, good, total);
        }
    }
}
