package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/** Stand-in: loads the vanilla blocks, items, fluids, potions and enchantments into the built-in registries, once. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.bootstrap();
        Items.bootstrap();
        Fluids.bootstrap();
        Potions.bootstrap();
        Enchantments.bootstrap();
    }
}
