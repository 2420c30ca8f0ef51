package net.miterix.core.client.collider;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Opens the {@link ColliderScreen} on the client.
 */
@OnlyIn(Dist.CLIENT)
public final class ColliderClientHandler {

    private ColliderClientHandler() {}

    /** Opens (or keeps) the collider screen for the controller at {@code pos}. */
    public static void open(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        // Reopening for the same controller keeps the current screen, so its intro and animation
        // state are not restarted.
        if (mc.screen instanceof ColliderScreen open && open.pos().equals(pos)) return;
        mc.setScreen(new ColliderScreen(pos));
    }
}
