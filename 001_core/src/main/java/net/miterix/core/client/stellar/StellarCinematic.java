package net.miterix.core.client.stellar;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Screen-space payoff for the collapse / bang: a camera shake and a white
 * flash. Reports are collected between frames; the strongest value is shown
 * for one frame and the collectors are reset.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class StellarCinematic {
    /**
     * Collectors filled by report() between frames; frame() moves them into the shown pair and
     * zeroes them.
     */
    private static float shakeAcc, whiteAcc;
    private static float shakeShown, whiteShown;

    private StellarCinematic() {}

    /** Per render frame; promotes any reports since the last frame. */
    static void frame() {
        shakeShown = shakeAcc;
        whiteShown = whiteAcc;
        shakeAcc = 0f;
        whiteAcc = 0f;
    }

    /** Strongest value wins between frames — never averaged to nothing. */
    static void report(float shake, float white) {
        shakeAcc = Math.max(shakeAcc, shake);
        whiteAcc = Math.max(whiteAcc, white);
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        // Below this threshold the shake is too small to notice, so the camera is left untouched.
        if (shakeShown <= 0.002f) return;
        // The modulo keeps t under 1000 s so the float keeps fine resolution; the shudder phase
        // jumps once per wrap.
        float t = (System.nanoTime() % 1_000_000_000_000L) / 1e9f;
        // Square for snap, three incommensurate sines for a non-repeating shudder.
        float k = shakeShown * shakeShown;
        // With shake 0.5, k = 0.25, so roll swings at most 0.6 degrees.
        event.setRoll(event.getRoll() + (float) Math.sin(t * 47.0) * 2.4f * k);
        event.setPitch(event.getPitch() + (float) Math.sin(t * 61.0 + 1.3) * 1.6f * k);
        event.setYaw(event.getYaw() + (float) Math.sin(t * 53.0 + 2.1) * 1.6f * k);
    }

    @SubscribeEvent
    public static void onGui(RenderGuiEvent.Post event) {
        // Runs once per frame after the world is drawn, so reports from this frame are promoted
        // before the next camera read. Every anim is also stepped here.
        frame();
        StellarForgeClient.all();
        if (whiteShown <= 0.01f) return;
        Window window = Minecraft.getInstance().getWindow();
        int alpha = (int) (255 * Mth.clamp(whiteShown, 0f, 1f));
        // ARGB: alpha in the top byte over a near-white tint; whiteShown 0.5 gives alpha 127.
        event.getGuiGraphics().fill(0, 0, window.getGuiScaledWidth(), window.getGuiScaledHeight(), (alpha << 24) | 0x00F4F8FF);
    }
}
