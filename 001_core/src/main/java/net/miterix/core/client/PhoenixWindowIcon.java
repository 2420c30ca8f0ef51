package net.miterix.core.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.miterix.core.PhoenixCore;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * Sets the game window (taskbar / alt-tab) icon from the bundled
 * {@code window_icon.png} during client setup. Registered for the client dist only.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class PhoenixWindowIcon {

    private static final String ICON = "/assets/phoenixcore/textures/gui/window_icon.png";

    private PhoenixWindowIcon() {}

    // GLFW calls must happen on the main thread, so the work is queued there.
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(PhoenixWindowIcon::apply);
    }

    private static void apply() {
        try (InputStream in = PhoenixWindowIcon.class.getResourceAsStream(ICON)) {
            // A missing resource keeps the default icon without a warning.
            if (in == null) return;
            try (NativeImage image = NativeImage.read(in);
                 MemoryStack stack = MemoryStack.stackPush()) {
                int w = image.getWidth();
                int h = image.getHeight();
                // Pixels are copied as packed ints into a native-order buffer for GLFW.
                int[] pixels = image.getPixelsRGBA();

                // Off-heap, four bytes per pixel: a 32x32 icon takes 4096 bytes. It has to be
                // freed by hand.
                ByteBuffer data = MemoryUtil.memAlloc(w * h * 4);
                try {
                    // asIntBuffer is a view, so data's own position stays at 0 and GLFW sees the
                    // whole image.
                    data.asIntBuffer().put(pixels);
                    // Lives on the stack frame, released when the try block closes.
                    GLFWImage.Buffer icons = GLFWImage.malloc(1, stack);
                    icons.position(0).width(w).height(h).pixels(data);
                    GLFW.glfwSetWindowIcon(Minecraft.getInstance().getWindow().getWindow(), icons);
                } finally {
                    // glfwSetWindowIcon copies the pixels before it returns, so the buffer can be
                    // freed right after the call.
                    MemoryUtil.memFree(data);
                }
            }
        } catch (Exception e) {
            PhoenixCore.LOGGER.warn("[PFT] could not set the window icon", e);
        }
    }
}
