package net.miterix.core.client.nullwell;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The one place the screen is constructed.
 */
@OnlyIn(Dist.CLIENT)
public final class NullWellClientHandler {

    private NullWellClientHandler() {}

    public static void open(BlockPos pos) {
        var mc = Minecraft.getInstance();
        // Opening over a well that is already showing does nothing.
        if (mc.screen instanceof NullWellScreen open && open.pos().equals(pos)) {
            return;
        }
        // Without the position check, a repeated request would rebuild the screen it is already
        // showing.
        mc.setScreen(new NullWellScreen(pos));
    }
}
