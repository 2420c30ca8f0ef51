/*
 * Opens the cortex screen for a block position on the client, but keeps an already open cortex
 * screen for the same position instead of replacing it with a new one.
 */
package net.miterix.core.client.cortex;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/** Client-side opener for the cortex screen. */
@OnlyIn(Dist.CLIENT)
public final class CortexClientHandler {

    private CortexClientHandler() {}

    public static void open(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof CortexScreen open && open.pos().equals(pos)) return;
        mc.setScreen(new CortexScreen(pos));
    }
}
