/*
 * Checks that lines from the tooltip script are appended to item tooltips, both for a single item
 * and for a material's form item, and that unlisted items get nothing.
 */
package net.miterix.core.client.tooltips;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.miterix.core.TestHost;

/** pft_tooltips.json's lines join an item's tooltip: an item's own, and a form's for each material, in both namespaces. */
class PftScriptTooltipsTest {
    /**
     * Gets the tooltip with an empty context, no player and normal flags, as plain strings.
     */
    private static List<String> tooltip(Item item) {
        return new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    @Test
    void anItemsLinesAndAFormsLinesForEachMaterialJoinTheTooltip() {
        TestHost.boot();
        // Index 0 is the item's name, so the script's two lines for sticks sit at 1 and 2.
        assertEquals(List.of("Just a stick.", "Still a stick."), tooltip(Items.STICK).subList(1, 3));
        Item plate = BuiltInRegistries.ITEM.get(ResourceLocation.parse("phoenixcore:aurum_steel_plate"));
        assertEquals("Steel with gold worked through it.", tooltip(plate).get(1));
        // Coal has only its name line.
        assertEquals(1, tooltip(Items.COAL).size(), "nothing for other items");
    }
}
