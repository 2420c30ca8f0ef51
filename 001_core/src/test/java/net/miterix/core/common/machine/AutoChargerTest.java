/*
 * Creates the LV 4x auto charger from its definition and drives it in a loop where energy is
 * offered and then a server tick runs. The tests check the charge rate per slot, that a slot gives
 * its item out only once the item is full, and that a higher-tier battery is not charged.
 */
package net.miterix.core.common.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.capability.GTCapabilityHelper;
import com.gregtechceu.gtceu.common.data.GTItems;
import com.gregtechceu.gtceu.common.machine.electric.ChargerMachine;

import net.minecraft.world.item.ItemStack;
import net.miterix.core.TestHost;

/** The LV 4x Auto Turbo Charger, fed by an LV cable each tick, with batteries put in and pulled out by a pipe. */
class AutoChargerTest {
    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    private static ChargerMachine placeLvCharger() {
        // The machine is made straight from the definition and cast to ChargerMachine, so the
        // tests reach its energy container and inventory directly.
        return (ChargerMachine) PftChargers.AUTO_CHARGER_4[GTValues.LV].get().createMetaMachine();
    }

    private static void tick(ChargerMachine charger, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Offers LV voltage at up to 16 amps before every tick, so the charger is not short of
            // energy.
            charger.energyContainer.acceptEnergyFromNetwork(GTValues.V[GTValues.LV], 16);
            charger.serverTick();
        }
    }

    @Test
    void chargesItsFourSlotsAtItsTierAndHandsOutOnlyChargedItems() {
        ChargerMachine charger = placeLvCharger();
        // The fourth tooltip line states the hand-out rule that the rest of the test checks.
        assertEquals("Hands out items once they are fully charged",
                PftChargers.AUTO_CHARGER_4[GTValues.LV].get().getTooltips().get(3).getString());
        assertEquals(4, charger.chargerInventory.getSlots());
        for (int slot = 0; slot < 4; slot++) {
            // An empty remainder means each slot accepted its battery.
            assertTrue(charger.chargerInventory.insertItem(slot, new ItemStack(GTItems.BATTERY_LV_SODIUM.get()), false).isEmpty());
        }

        tick(charger, 100);
        ItemStack first = charger.chargerInventory.getStackInSlot(0);
        // After 100 ticks the first battery holds 100 times V[LV], which is one V[LV] per tick. At
        // 32 EU per tick in GT's table that is 3,200 EU.
        assertEquals(100 * GTValues.V[GTValues.LV], GTCapabilityHelper.getElectricItem(first).getCharge());
        // The slot refuses to give out a battery that is not full.
        assertTrue(charger.chargerInventory.extractItem(0, 1, false).isEmpty(), "still charging");

        // 80,000 EU at 32 EU per tick takes 2,500 ticks, so 100 + 2,500 ticks fill all four
        // batteries.
        tick(charger, 2500);
        for (int slot = 0; slot < 4; slot++) {
            ItemStack out = charger.chargerInventory.extractItem(slot, 1, false);
            assertEquals(GTItems.BATTERY_LV_SODIUM.get(), out.getItem());
            assertEquals(80_000L, GTCapabilityHelper.getElectricItem(out).getCharge());
            assertTrue(charger.chargerInventory.getStackInSlot(slot).isEmpty());
        }
    }

    @Test
    void aBatteryAboveItsTierIsNotChargedAndHandedBackAtOnce() {
        ChargerMachine charger = placeLvCharger();
        // An HV battery in the LV charger stays at 0 EU and can be taken out after only 10 ticks.
        charger.chargerInventory.insertItem(0, new ItemStack(GTItems.BATTERY_HV_SODIUM.get()), false);
        tick(charger, 10);
        ItemStack out = charger.chargerInventory.extractItem(0, 1, false);
        assertEquals(GTItems.BATTERY_HV_SODIUM.get(), out.getItem());
        assertEquals(0L, GTCapabilityHelper.getElectricItem(out).getCharge());
    }
}
