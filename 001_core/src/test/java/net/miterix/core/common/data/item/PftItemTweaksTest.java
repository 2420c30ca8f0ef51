/*
 * Boots the test server once, then checks item changes the core applies. Sugar cane gains a
 * smelting burn time of 300, while coal keeps 1600 and ender pearls burn for 0. Ender pearls stack
 * to 64, resist fire and are uncommon. Honey items get a food component, and the boot log must
 * name a honey item that is not registered.
 */
package net.miterix.core.common.data.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.RecipeType;
import net.miterix.core.TestHost;

class PftItemTweaksTest {
    @BeforeAll
    static void boot() {
        // Each test below only reads stacks and the boot log, so one boot before all of them
        // serves.
        TestHost.boot();
    }

    @Test
    void sugarCaneBurnsAndOtherFuelsKeepTheirTime() {
        assertEquals(300, new ItemStack(Items.SUGAR_CANE).getBurnTime(RecipeType.SMELTING));
        assertEquals(1600, new ItemStack(Items.COAL).getBurnTime(RecipeType.SMELTING));
        // A burn time of 0 means the item is not a fuel; the pearl is the control for an item the
        // tweak leaves unburnable.
        assertEquals(0, new ItemStack(Items.ENDER_PEARL).getBurnTime(RecipeType.SMELTING));
    }

    @Test
    void enderPearlsStackToSixtyFourResistFireAndAreUncommon() {
        ItemStack pearl = new ItemStack(Items.ENDER_PEARL);
        assertEquals(64, pearl.getMaxStackSize());
        assertTrue(pearl.has(DataComponents.FIRE_RESISTANT));
        assertEquals(Rarity.UNCOMMON, pearl.getRarity());
    }

    @Test
    void honeyItemsGetFoodWhenRegisteredAndAMissingOneIsReported() {
        var ingot = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("phoenixcore:honey_ingot")));
        // assertNotNull runs first, so a missing food component fails there and not as a
        // NullPointerException on nutrition().
        assertNotNull(ingot.get(DataComponents.FOOD));
        assertEquals(2, ingot.get(DataComponents.FOOD).nutrition());
        // phoenixcore:honey_treat has no registered item, so the tweak must log it instead of
        // failing.
        assertTrue(TestHost.bootLog().contains("no item phoenixcore:honey_treat"));
    }
}
