/*
 * Client screen for the crucible rite. It reads the row of vessel metals from the synced rite
 * data, draws each vessel with its metal's colour and name, and turns clicks into merge or restart
 * requests that are sent back through the base screen. The data array holds the vessel count at
 * index 1 and one metal value per vessel from index 2 onward. Metal values are clamped into the
 * name and colour tables before use. Click areas are registered during drawScene, and only once
 * the intro has passed and the screen is not bound.
 */
package net.miterix.core.client.gui.forge.rite;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.CrucibleRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class CrucibleRiteScreen extends RiteScreen {

    /**
     * Indexed by metal value in step with COLORS, so a vessel's value picks its name here and its
     * RGB colour there.
     */
    private static final String[] METALS = {"Lead", "Tin", "Copper", "Silver", "Aether", "Gold"};
    private static final int[] COLORS = {0x8A8F9A, 0xB8C8D8, 0xE08A4A, 0xE8F0F8, 0x6EF0C8, 0xFFD24A};

    public CrucibleRiteScreen(S2CRitePacket p) {
        super(Capstone.AETHER_CRUCIBLE, p, "rite_crucible");
    }

    @Override
    protected int accent() {
        return 0x6EF0C8;
    }

    @Override
    protected int accent2() {
        return 0xFFD24A;
    }

    @Override
    protected int bgTop() {
        return 0x03100E;
    }

    @Override
    protected int bgBottom() {
        return 0x0A0A18;
    }

    @Override
    protected String introTitle() {
        return "TRANSMUTATION";
    }

    @Override
    protected String introSub() {
        return "Many metals in, one gold out.";
    }

    @Override
    protected String rules() {
        return "A row of vessels, each holding a metal. Two neighbouring vessels of the same metal can be merged "
                + "into one vessel of the next metal up: lead to tin to copper to silver to aether to gold. Merge the "
                + "whole row down to a single gold. The order matters, and a careless merge can strand pairs that will "
                + "never meet. A bad batch can be restarted at no cost.";
    }

    /**
     * Vessel count from data[1], or 0 when the array is too short to hold it, which makes
     * drawScene draw nothing.
     */
    private int count() {
        return data.length > 1 ? data[1] : 0;
    }

    /**
     * Metal of vessel i, stored after the count; callers keep i below count().
     */
    private int metal(int i) {
        return data[2 + i];
    }

    @Override
    protected void stats(GuiGraphics g, int x, int y, float ui) {
        stat(g, "Vessels", String.valueOf(count()), 0xFFEBD0, x, y, ui);
        // Scans every vessel for the highest metal value; with no vessels, best stays 0 and the
        // first metal name is shown.
        int best = 0;
        for (int i = 0; i < count(); i++) {
            best = Math.max(best, metal(i));
        }
        stat(g, "Finest metal", METALS[Mth.clamp(best, 0, CrucibleRite.GOLD)], COLORS[Mth.clamp(best, 0, CrucibleRite.GOLD)], x, y + 24, ui);
        stat(g, "Goal", "one vessel of gold", 0xFFD24A, x, y + 48, ui);
    }

    @Override
    protected void onData(S2CRitePacket p) {
        play(SoundEvents.BREWING_STAND_BREW, 1f, 0.7f);
    }

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        Matrix4f pose = g.pose().last().pose();
        int n = count();
        if (n <= 0) {
            return;
        }
        // Slots share the room left of the side panel, capped at 60 px. For example, avail 240
        // with 6 vessels gives a slot of 40 and a bowl radius of 14.4, and x0 puts the middle of
        // the row on cx().
        float avail = width - panelW() - 40;
        float slot = Math.min(60f, avail / n);
        float r = slot * 0.36f;
        float x0 = cx() - (slot * n) / 2f + slot / 2f;
        float y0 = height * 0.42f;

        BufferBuilder buf = begin();
        // brazier glow under the row
        float heat = 1f - (n - 1) / 9f;
        disc(buf, pose, cx(), y0 + r * 1.6f, slot * n * 0.45f, argb(0x6EF0C8, 0.08f + 0.12f * heat), argb(0x6EF0C8, 0f));

        for (int i = 0; i < n; i++) {
            int m = Mth.clamp(metal(i), 0, CrucibleRite.GOLD);
            float x = x0 + i * slot;
            int c = COLORS[m];
            // vessel bowl
            float bob = (float) Math.sin(seconds * 2f + i) * 1.5f;
            ring(buf, pose, x, y0 + bob, r, 2.2f, 0f, (float) Math.PI, argb(0xB8B0A0, 0.9f));
            disc(buf, pose, x, y0 + bob - r * 0.15f, r * 0.86f, argb(c, 0.95f), argb(c, 0.45f));
            // liquid glints
            for (int k = 0; k < 3; k++) {
                float bx = x + (float) Math.sin(seconds * 1.4f + k * 2.1f + i) * r * 0.4f;
                // Glints rise from the bowl and wrap every r*1.4 px through the modulo, each one
                // staggered by its own offsets.
                float by = y0 + bob - ((seconds * 14f + k * 11f + i * 5f) % (r * 1.4f));
                disc(buf, pose, bx, by, 2f, argb(0xFFFFFF, 0.6f), argb(c, 0f));
            }
        }
        end(buf);
        // Names are drawn after end() flushes the batched geometry, so the text sits above the
        // vessels.
        for (int i = 0; i < n; i++) {
            int m = Mth.clamp(metal(i), 0, CrucibleRite.GOLD);
            float x = x0 + i * slot;
            g.drawCenteredString(font, METALS[m], (int) x, (int) (y0 + r + 10), argb(COLORS[m], 0.95f));
        }

        // Before the intro ends, or while bound, the row is shown but no merge or restart areas
        // are registered, so clicks do nothing.
        if (bound || seconds <= introSeconds()) {
            return;
        }

        // merge buttons between touching same-metal pairs
        for (int i = 0; i + 1 < n; i++) {
            // Raw metal values are compared, so a pair qualifies only when both entries match
            // exactly.
            if (metal(i) == metal(i + 1)) {
                // Copy of i for the lambda, because the loop variable is not effectively final;
                // MERGE carries the left index of the pair.
                int idx = i;
                // Centres the 22 px button on the boundary between vessels i and i+1, 34 px above
                // the bowls.
                int bx = (int) (x0 + i * slot + slot / 2f) - 11;
                int by = (int) (y0 - r - 34f);
                boolean over = mx >= bx && mx < bx + 22 && my >= by && my < by + 18;
                float pulse = 0.7f + 0.3f * (float) Math.sin(seconds * 5f + i);
                g.fill(bx, by, bx + 22, by + 18, over ? 0xFF14403A : 0xFF08201C);
                border(g, bx, by, 22, 18, argb(0x6EF0C8, over ? 1f : pulse));
                g.drawCenteredString(font, "+", bx + 11, by + 5, argb(0xFFFFFF, 1f));
                hits.add(new CineScreen.Hit(bx, by, 22, 18, () -> send(CrucibleRite.MERGE, idx)));
            }
        }
        int rw = 110;
        int rx = (int) (cx() - rw / 2f);
        int ry = (int) (height * 0.66f);
        boolean over = mx >= rx && mx < rx + rw && my >= ry && my < ry + 18;
        g.fill(rx, ry, rx + rw, ry + 18, over ? 0xFF201A2A : 0xFF0C0A14);
        border(g, rx, ry, rw, 18, argb(0xB8A8D8, over ? 1f : 0.65f));
        g.drawCenteredString(font, "RESTART BATCH", rx + rw / 2, ry + 5, argb(0xE8E0F4, 0.95f));
        hits.add(new CineScreen.Hit(rx, ry, rw, 18, () -> send(CrucibleRite.RESTART)));
    }

    /**
     * Draws a 1 px outline as four thin fills along the top, bottom, left and right edges.
     */
    private static void border(GuiGraphics g, int x, int y, int w, int h, int argb) {
        g.fill(x, y, x + w, y + 1, argb);
        g.fill(x, y + h - 1, x + w, y + h, argb);
        g.fill(x, y, x + 1, y + h, argb);
        g.fill(x + w - 1, y, x + w, y + h, argb);
    }
}
