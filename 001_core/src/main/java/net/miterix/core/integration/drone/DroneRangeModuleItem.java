/*
 * A drone range module item with a fixed range bonus in blocks, set at construction and read
 * through bonus(). Its tooltip shows the bonus and how to use the module.
 */
package net.miterix.core.integration.drone;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A drone range module for a Drone Controller, carrying a range bonus in blocks. */
public class DroneRangeModuleItem extends Item {

    /**
     * The bonus belongs to the Item instance, so every stack of this item reports the same value.
     */
    private final int bonus;

    public DroneRangeModuleItem(Properties properties, int bonus) {
        super(properties);
        this.bonus = bonus;
    }

    public int bonus() {
        return bonus;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("§7Range §a+" + bonus + " §7blocks for a Drone Controller"));
        // The three-module limit appears only as tooltip text here and is not checked in this
        // class.
        tooltip.add(Component.literal("§8Right-click a Drone Controller with it. Up to 3 modules."));
    }
}
