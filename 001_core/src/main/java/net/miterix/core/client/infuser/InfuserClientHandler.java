/*
 * Opens the infuser screen for a block position on the client, unless the current screen is
 * already an infuser screen for that same position, so repeated requests don't rebuild it.
 */
package net.miterix.core.client.infuser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@SuppressWarnings("resource")
public final class InfuserClientHandler {

    private InfuserClientHandler() {}

    public static void open(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof InfuserScreen open && open.pos().equals(pos)) return;
        mc.setScreen(new InfuserScreen(pos));
    }
}
