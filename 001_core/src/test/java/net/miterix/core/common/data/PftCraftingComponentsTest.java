/*
 * Boots the test server and reloads its resources once before the test. It then reads GT's PLATE
 * and ROTOR crafting components tier by tier. Tiers 1 to 7 must resolve to PhoenixCore items named
 * after one metal per tier, while tiers 0 and 8 must still be tags. The boot log must not contain
 * the line logged when a component finds no item.
 */
package net.miterix.core.common.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.data.recipe.CraftingComponent;
import com.gregtechceu.gtceu.data.recipe.GTCraftingComponents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.PhoenixCore;
import net.miterix.core.TestHost;

/** On the server's data load GT rebuilds its crafting components and the core puts in its tier parts, made by its materials. */
class PftCraftingComponentsTest {
    /**
     * One metal per tier in ascending order: index 0 is tier 1, so tier 7 maps to
     * advanced_quin_naquadian_alloy.
     */
    private static final List<String> METALS = List.of("aurum_steel", "aluminfrost", "frost_reinforced_stained_steel",
            "source_imbued_titanium", "void_touched_tungsten_steel", "resonant_rhodium_alloy", "advanced_quin_naquadian_alloy");

    @BeforeAll
    static void boot() {
        // join() waits for the reload to finish, so the components are rebuilt before any test
        // reads them.
        TestHost.boot().reloadResources().join();
    }

    private static String itemOf(CraftingComponent component, int tier) {
        // Fails if the component holds anything other than an ItemStack at that tier, such as a
        // tag; otherwise returns the item's registry id as a string.
        ItemStack stack = assertInstanceOf(ItemStack.class, component.get(tier));
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    @Test
    void tiersOneToSevenTakeThePhoenixPlatesAndRotors() {
        for (int tier = 1; tier <= 7; tier++) {
            assertEquals(PhoenixCore.id(METALS.get(tier - 1) + "_plate").toString(), itemOf(GTCraftingComponents.PLATE, tier));
            assertEquals(PhoenixCore.id(METALS.get(tier - 1) + "_rotor").toString(), itemOf(GTCraftingComponents.ROTOR, tier));
        }
        // Tiers 0 and 8 lie just outside the replaced range and must keep their tag form.
        assertInstanceOf(TagKey.class, GTCraftingComponents.PLATE.get(0));
        assertInstanceOf(TagKey.class, GTCraftingComponents.PLATE.get(8));
        assertFalse(TestHost.bootLog().contains("[PFT] crafting component: no item"));
    }
}
