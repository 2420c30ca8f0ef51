package net.minecraft.world.level.block.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Stand-in: the vanilla fuel table (ticks of burning), for the items the stand-in knows. */
public abstract class AbstractFurnaceBlockEntity {
    public static Map<Item, Integer> getFuel() {
        Map<Item, Integer> fuel = new LinkedHashMap<>();
        fuel.put(Items.COAL, 1600);
        fuel.put(Items.CHARCOAL, 1600);
        fuel.put(Items.STICK, 100);
        return fuel;
    }
}
