/*
 * Client screen for the engine rite, a take-away game over three branches whose leaf counts sit in
 * data[0] to data[2]. leaf() maps a branch and leaf index to a screen point. drawScene uses that
 * point to hit-test the mouse, draw the branches and leaves, and register a click area per leaf;
 * each area sends the branch and how many leaves to take. When a packet reports the Engine's reply
 * in data[3] and data[4], onData stores it and starts a 1.5 second flash. drawScene counts the
 * flash down by dt, and stats shows the reply while it lasts.
 */
package net.miterix.core.client.gui.forge.rite;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.EngineRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

import org.joml.Matrix4f;

/** The Engine: a Nim opponent. Click a leaf on a branch to strip it and all leaves beyond. */
@OnlyIn(Dist.CLIENT)
public class EngineRiteScreen extends RiteScreen {

    /**
     * Seconds left on the reply highlight; set to 1.5 in onData and lowered each frame.
     */
    private float engineFlash;
    /**
     * Branch of the Engine's last strip, -1 until a reply arrives; it stays set after the flash
     * ends.
     */
    private int engineBranch = -1;
    private int engineTake;

    public EngineRiteScreen(S2CRitePacket p) {
        super(Capstone.ENGINE, p, "rite_engine");
    }

    @Override
    protected int accent() {
        return 0x6BE890;
    }

    @Override
    protected int accent2() {
        return 0xB0FFC8;
    }

    @Override
    protected int bgTop() {
        return 0x020A06;
    }

    @Override
    protected int bgBottom() {
        return 0x06240F;
    }

    @Override
    protected String introTitle() {
        return "THE LAST LEAF";
    }

    @Override
    protected String introSub() {
        return "The Engine has read every move you could make.";
    }

    @Override
    protected String rules() {
        return "Three branches, each with leaves. On your turn click a leaf to strip it and every leaf beyond it on "
                + "that branch. The Engine then does the same. Whoever takes the last leaf wins. The Engine never slips, "
                + "but you move first, and there is a way to win.";
    }

    @Override
    protected void stats(GuiGraphics g, int x, int y, float ui) {
        // Total leaves is the sum of the three branch counts.
        stat(g, "Leaves left", Integer.toString(data[0] + data[1] + data[2]), 0xFFEBD0, x, y, ui);
        // The Engine's move is listed only while its flash is running, with the branch shown
        // 1-based.
        if (engineBranch >= 0 && engineFlash > 0f) {
            stat(g, "The Engine took", engineTake + " from branch " + (engineBranch + 1), 0x9CFFB8, x, y + 24, ui);
        }
    }

    @Override
    protected void onData(S2CRitePacket p) {
        // A short array or a negative data[3] means no Engine move in this packet, so the previous
        // one is kept.
        if (data.length >= 5 && data[3] >= 0) {
            engineBranch = data[3];
            engineTake = data[4];
            engineFlash = 1.5f;
            play(SoundEvents.AMETHYST_BLOCK_BREAK, 0.7f, 0.8f);
        }
    }

    /**
     * Leaves lie along a ray from the base point: branch 0 leans to -128 degrees, branch 1 points
     * straight up and branch 2 leans to -52. t = (index + 1) / 7.5, so leaf 6 sits at about 0.93
     * of the length. The outer branches curve outward by a bend that grows with t squared.
     */
    private float[] leaf(int branch, int index, int count) {
        float baseX = cx();
        float baseY = cy() + height * 0.26f;
        double a = Math.toRadians(-90 + (branch - 1) * 38);
        float len = height * 0.5f;
        float t = (index + 1) / 7.5f;
        float bend = (branch - 1) * 0.06f * t * t * len;
        float x = baseX + (float) Math.cos(a) * len * t + bend;
        float y = baseY + (float) Math.sin(a) * len * t;
        return new float[] {x, y};
    }

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        Matrix4f pose = g.pose().last().pose();
        // Flash decay happens here, once per drawn frame.
        engineFlash = Math.max(0, engineFlash - dt);

        float baseX = cx();
        float baseY = cy() + height * 0.26f;
        float leafR = Math.min(width, height) * 0.022f;

        // Hover is looked for only once clicks are allowed; the last leaf under the cursor in loop
        // order wins.
        int hoverBranch = -1;
        int hoverIndex = -1;
        if (!bound && seconds > introSeconds()) {
            for (int b = 0; b < 3; b++) {
                for (int i = 0; i < data[b]; i++) {
                    float[] p = leaf(b, i, data[b]);
                    float dx = mx - p[0];
                    float dy = my - p[1];
                    // Hover radius is leafR times the square root of 2.6, about 1.61 leafR.
                    if (dx * dx + dy * dy < leafR * leafR * 2.6f) {
                        hoverBranch = b;
                        hoverIndex = i;
                    }
                }
            }
        }

        BufferBuilder buf = begin();
        rays(buf, pose, baseX, baseY - height * 0.2f, 20, height * 0.75f, 14, seconds * 0.03f,
                20f, 0x6BE890, 0.035f);
        // bark trunk
        line(buf, pose, baseX, baseY + height * 0.12f, baseX, baseY, 4f, 2.5f, argb(0x2E9A5A, 0.8f), argb(0x6BE890, 0.9f));
        // branches
        for (int b = 0; b < 3; b++) {
            // Branch lines always run through the positions of leaf 2 and leaf 6, whatever the
            // current leaf count.
            float[] tip = leaf(b, 6, 7);
            float[] mid = leaf(b, 2, 7);
            line(buf, pose, baseX, baseY, mid[0], mid[1], 2.5f, 1.8f, argb(0x6BE890, 0.8f), argb(0x6BE890, 0.7f));
            line(buf, pose, mid[0], mid[1], tip[0], tip[1], 1.8f, 0.7f, argb(0x6BE890, 0.7f), argb(0x6BE890, 0.3f));
        }
        // leaves
        for (int b = 0; b < 3; b++) {
            float flashHere = (b == engineBranch) ? engineFlash : 0f;
            for (int i = 0; i < data[b]; i++) {
                float[] p = leaf(b, i, data[b]);
                // Marks the hovered leaf and every leaf beyond it on that branch, which are the
                // same leaves a click there would strip.
                boolean marked = b == hoverBranch && i >= hoverIndex;
                int color = marked ? 0xFFD060 : 0x6BE890;
                float sway = (float) Math.sin(seconds * 1.4f + b * 2f + i) * 1.4f;
                disc(buf, pose, p[0] + sway, p[1], leafR * 1.9f, argb(color, marked ? 0.28f : 0.12f), argb(color, 0f));
                polyFill(buf, pose, p[0] + sway, p[1], leafR, 4, (float) Math.PI / 4 + b, argb(0xF0FFF4, 0.95f), argb(color, 0.85f));
            }
            if (flashHere > 0f) {
                // glow at the branch tip after the Engine's strip
                float[] tip = leaf(b, 6, 7);
                // Glow size and alpha scale with the remaining flash, so the glow shrinks to
                // nothing as the 1.5 s run out.
                disc(buf, pose, tip[0], tip[1], leafR * 7f * flashHere, argb(0xB0FFC8, 0.3f * flashHere), argb(0x6BE890, 0f));
            }
            // clickable leaf areas
            if (!bound && seconds > introSeconds()) {
                for (int i = 0; i < data[b]; i++) {
                    float[] p = leaf(b, i, data[b]);
                    int branch = b;
                    // Leaves from i to the end are taken; for example, clicking leaf 2 on a branch
                    // with 5 leaves sends a take of 3.
                    int take = data[b] - i;
                    // Square hit box 2.8 leafR wide, centred on the leaf's position without sway.
                    hits.add(new CineScreen.Hit((int) (p[0] - leafR * 1.4f), (int) (p[1] - leafR * 1.4f),
                            (int) (leafR * 2.8f), (int) (leafR * 2.8f), () -> {
                                play(SoundEvents.AZALEA_LEAVES_BREAK, 0.9f, 0.9f);
                                send(EngineRite.TAKE, branch, take);
                            }));
                }
            }
        }
        end(buf);
        // Labels are drawn after the batch is flushed, above each branch tip, with that branch's
        // current count.
        for (int b = 0; b < 3; b++) {
            float[] tip = leaf(b, 6, 7);
            g.drawCenteredString(font, "BRANCH " + (b + 1) + "  (" + data[b] + ")", (int) tip[0], (int) (tip[1] - leafR * 2.8f),
                    argb(0xB0FFC8, 0.9f));
        }
    }
}
