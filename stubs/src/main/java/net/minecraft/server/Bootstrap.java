package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Stand-in: loads the vanilla blocks and items into the built-in registries, once. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.bootstrap();
        Items.bootstrap();
    }
}
