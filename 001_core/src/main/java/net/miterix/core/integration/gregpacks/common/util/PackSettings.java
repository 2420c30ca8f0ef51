package net.miterix.core.integration.gregpacks.common.util;

import net.minecraft.world.item.ItemStack;
import net.miterix.core.util.StackNbt;

/**
 * Per-module enable/disable toggles for the universal pack, so a backpack module
 * (magnet, feeding, jetpack, maintenance, charging) can be switched off without
 * removing its upgrade.
 *
 * <p>Stored as a bitmask of "off" flags on the pack stack's own NBT, so the toggle
 * travels with the stack. A module is <b>enabled by default</b> (flag clear);
 * toggling sets/clears the bit.
 */
public final class PackSettings
{

    /** The togglable modules (ordinal = bit position). */
    public enum Module
    {
        /**
         * The ordinal is the saved bit position, so reordering or inserting constants reassigns
         * stored off-flags to other modules.
         */
        MAGNET("Magnet"),
        FEEDING("Feeding"),
        JETPACK("Jetpack"),
        MAINTENANCE("Maintenance"),
        CHARGING("Charging");

        public final String label;

        Module(String label)
        {
            this.label = label;
        }
    }

    private static final String KEY_OFF = "ModulesOff";

    private PackSettings()
    {
    }

    public static int offMask(ItemStack pack)
    {
        // A missing tag or key gives 0, meaning every module is enabled.
        return StackNbt.hasTag(pack) ? StackNbt.getTag(pack).getInt(KEY_OFF) : 0;
    }

    /** Whether a module is enabled (default true; a set "off" bit means disabled). */
    public static boolean isEnabled(ItemStack pack, Module m)
    {
        return (offMask(pack) & (1 << m.ordinal())) == 0;
    }

    /** Flip a module's enabled state. */
    public static void toggle(ItemStack pack, Module m)
    {
        // XOR flips only this module's bit. Example: mask 0b00100 (Jetpack off), toggling MAGNET
        // gives 0b00101.
        StackNbt.getOrCreateTag(pack).putInt(KEY_OFF, offMask(pack) ^ (1 << m.ordinal()));
    }
}
