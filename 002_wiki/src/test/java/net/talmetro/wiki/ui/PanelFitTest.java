package net.talmetro.wiki.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import brachy.modularui.api.layout.IViewportStack;
import brachy.modularui.screen.ModularPanel;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;

class PanelFitTest {
    private final Window window = Minecraft.getInstance().getWindow();

    @AfterEach
    void restore() {
        // Puts back the window, GUI scale and EMI presence that other tests assume.
        window.setWindowed(854, 480);
        window.setGuiScale(2);
        ModList.STAND_IN_MODS.add("emi");
    }

    /** The transform the panel is drawn through. */
    private static List<String> drawnThrough(ModularPanel<?> panel) {
        List<String> ops = new ArrayList<>();
        panel.transform(new IViewportStack() {
            @Override
            public void translate(float x, float y) {
                ops.add("translate " + x + " " + y);
            }

            @Override
            public void scale(float x, float y) {
                ops.add("scale " + x + " " + y);
            }
        });
        return ops;
    }

    @Test
    void aPanelShrinksToTheWindowAboutItsCentre() {
        window.setWindowed(1920, 1080);
        window.setGuiScale(4);
        // With EMI gone, only the smaller margin applies.
        ModList.STAND_IN_MODS.remove("emi");
        ModularPanel<?> panel = new ModularPanel<>();
        PanelFit.apply(panel, 288, 272);

        // Without EMI, 270 GUI px high less 8 px above and below: no whole-pixel scale is close enough, so it is kept.
        assertEquals(254 / 272f, PanelFit.fitScale(288, 272), 1e-6);

        // With EMI, 24 px are kept clear: 222 / 272 snaps down to 3 screen pixels per GUI pixel.
        ModList.STAND_IN_MODS.add("emi");
        // 222 / 272 is about 0.816, or 3.26 screen pixels per GUI pixel at scale 4. Rounded down
        // to 3, that gives 3 / 4 = 0.75.
        assertEquals(0.75f, PanelFit.fitScale(288, 272));
        // The scale is about the panel's centre, half of 288 by 272.
        assertEquals(List.of("translate 144.0 136.0", "scale 0.75 0.75", "translate -144.0 -136.0"), drawnThrough(panel));

        window.setWindowed(2560, 1440);
        // At 1440 px high the GUI is 360 px, which is room enough for 272, so no transform is
        // applied. The fit is worked out each time the panel is drawn, not just when it is
        // applied.
        assertEquals(List.of(), drawnThrough(panel));
    }
}
