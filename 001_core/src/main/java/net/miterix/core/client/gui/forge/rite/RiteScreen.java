/*
 * Base screen for every binding rite: it keeps the block position and the server's latest status,
 * data and message, and draws the side panel with rules, stats, status text and a Leave or Done
 * button. Server packets come in through update(), which sets the celebration or failure effects
 * and then calls onData() so a subclass reacts to data already replaced. Subclasses supply
 * rules(), stats() and the scene, and use send() to forward clicks to the server with this
 * screen's position. Once bound, the screen closes itself six seconds later.
 */
package net.miterix.core.client.gui.forge.rite;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.C2SRitePacket;
import net.miterix.core.rebirth.rite.S2CRitePacket;

/**
 * The Binding Rite screen shared by every capstone; each subclass draws its own scene and puzzle.
 */
@OnlyIn(Dist.CLIENT)
public abstract class RiteScreen extends CineScreen {

    protected final Capstone cap;
    protected final BlockPos pos;
    /** Rite status from the server: 1 bound, 2 failed. */
    protected int status;
    /** Progress values from the server, by index. */
    protected int[] data;
    /** Extra values from the server. */
    protected int[] extra = new int[0];
    /**
     * Latches true on the first BOUND packet and never resets, so the celebration runs only once.
     */
    protected boolean bound;

    /**
     * Time at which the screen closes itself; negative means no close is scheduled.
     */
    private float closeAt = -1f;

    protected RiteScreen(Capstone cap, S2CRitePacket packet, String profiler) {
        super(cap.displayName, profiler);
        this.cap = cap;
        this.pos = packet.pos();
        this.data = packet.data();
        // The opening packet's extra values are not kept, so extra stays empty until the first
        // update.
        this.message = packet.message();
    }

    public BlockPos pos() { return pos; }

    // ---- the contract ----

    protected abstract String rules();

    /** Draws the live numbers (progress / feedback) under the rules. */
    protected abstract void stats(GuiGraphics g, int x, int y, float ui);

    /** Called after each update packet has been applied. */
    protected void onData(S2CRitePacket p) {}

    // ---- packet intake ----

    public final void update(S2CRitePacket p) {
        int oldStatus = status;
        this.status = p.status();
        this.data = p.data();
        this.extra = p.extra();
        // An empty message leaves the previous one showing.
        if (!p.message().isEmpty()) this.message = p.message();

        // The celebration is guarded by bound, so repeated BOUND packets replay no effects.
        if (status == S2CRitePacket.BOUND && !bound) {
            bound = true;
            flash = 1.4f;
            shake = 0.9f;
            messageColor = 0xFFFFE08A;
            closeAt = seconds + 6f;
            play(SoundEvents.BEACON_ACTIVATE, 1.2f, 0.9f);
            play(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 0.9f);
        } else if (status == S2CRitePacket.FAILED) {
            shake = 1.0f;
            flash = 0.35f;
            flashColor = 0xFF5030;
            messageColor = 0xFFFF8A70;
            play(SoundEvents.ANVIL_LAND, 0.6f, 0.5f);
        } else if (oldStatus != status) {
            messageColor = 0xFFFFEBD0;
        }
        // Runs after data, extra and message have been replaced, so subclasses see the new values.
        onData(p);
    }

    /** Sends an interaction to the controller. */
    protected final void send(int action, int... args) {
        PacketDistributor.sendToServer(new C2SRitePacket(pos, action, args));
    }

    // ---- shared geometry ----

    protected float cx() { return panelW() + (width - panelW()) / 2f; }
    protected float cy() { return height * 0.5f; }

    @Override protected float introSeconds() { return 5.2f; }
    @Override protected String introSub() { return "Prove the link."; }

    // ---- chrome ----

    @Override
    protected void drawUi(GuiGraphics g, int mx, int my, float ui) {
        fadePanel(g, true, ui);
        int x = 14, w = panelW() - 28;
        int y = bar() + 14;
        heading(g, "BINDING RITE", x, y, ui);
        y += 20;
        g.drawString(font, font.plainSubstrByWidth(cap.displayName, w), x, y, argb(cap.color, ui), false);
        y += 16;

        wrapped(g, rules(), x, y, w, 0xB8A890, ui);
        // Stats are placed below the wrapped rules, 14 pixels after the rules' measured height.
        y += wrappedHeight(rules(), w) + 14;

        stats(g, x, y, ui);

        // Status line just above the footer.
        if (!message.isEmpty()) {
            // The message wraps to at most 420 pixels, or the free width minus 40, and its lines
            // are bottom-aligned 14 pixels above the footer bar.
            int mw = Math.min(width - panelW() - 40, 420);
            int lines = font.split(Component.literal(message), mw).size();
            int my0 = height - bar() - 14 - lines * 10;
            int i = 0;
            for (FormattedCharSequence line : font.split(Component.literal(message), mw)) {
                int lw = font.width(line);
                // Each line is centred on its own width under the scene centre.
                g.drawString(font, line, (int) (cx() - lw / 2f), my0 + i * 10, argb(messageColor, ui), false);
                i++;
            }
        }

        if (bound) glowText(g, "BOUND", cx(), bar() + 26, 3f, 0xFFE08A, ui, cap.color);

        button(g, 14, height - bar() - 24, 56, 15, bound ? "Done" : "Leave", mx, my, true, ui, this::onClose);
    }

    @Override
    protected void afterFrame(GuiGraphics g) {
        // Bound: close automatically six seconds after the celebration starts.
        if (closeAt > 0f && seconds > closeAt) onClose();
    }

    /** Lerps one colour channel from a to b. */
    protected static float lerpColorChannel(float a, float b, float t) {
        // Gives a at t = 0 and b at t = 1; Mth.lerp takes t first.
        return Mth.lerp(t, a, b);
    }
}
