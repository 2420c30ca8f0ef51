/*
 * Client-only entry points that open the calibration and survey screens and pass server results
 * into an open calibration screen. Shared code reaches it only behind a client-dist check, as
 * AstralSurveyItem.use does.
 */
package net.miterix.core.integration.astral.puzzle.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.integration.astral.puzzle.StarChart;

/**
 * Client entry points, behind dist guards.
 */
@OnlyIn(Dist.CLIENT)
public final class AstralPuzzleClient {

    private AstralPuzzleClient() {
    }

    public static void openCalibration(BlockPos pos, StarChart.Kind kind, int[] stars, boolean calibrated) {
        Minecraft.getInstance().setScreen(new CalibrationScreen(pos, kind, stars, calibrated));
    }

    /** Report back to the open calibration screen, if it is still this machine's. */
    public static void calibrationResult(BlockPos pos, boolean success, boolean phaseAligned,
            int correct, int total, int drawn, String lostStars) {
        // A result reaches only a CalibrationScreen whose position matches, so it is dropped if
        // the player has since closed the screen or is viewing another machine's chart.
        if (Minecraft.getInstance().screen instanceof CalibrationScreen screen && screen.isFor(pos)) {
            screen.showResult(success, phaseAligned, correct, total, drawn, lostStars);
        }
    }

    public static void openSurvey(ItemStack stack) {
        Minecraft.getInstance().setScreen(new SurveyScreen(stack));
    }
}
