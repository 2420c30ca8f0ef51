package net.miterix.core.integration.gregpacks.common.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.integration.gregpacks.common.item.UpgradeItem;
import net.miterix.core.integration.gregpacks.common.item.UpgradeType;
import net.miterix.core.util.StackNbt;

/**
 * Reads and writes the settings of the GregPacks <b>Jetpack II</b> upgrade.
 *
 * <p><b>Speed</b> and <b>Thrust</b>, both 1–5 (default 3), are stored as NBT on
 * the UpgradeItem stack itself. Also computes the jetpack's charge costs.
 */
public final class JetpackConfigHelper
{

    private static final String KEY_SPEED = "JetpackSpeed";
    private static final String KEY_THRUST = "JetpackThrust";
    private static final int MIN = 1, MAX = 5, DEFAULT = 3;

    private JetpackConfigHelper()
    {
    }

    /**
     * Scans slots in order and returns the first JETPACK_II stack, so with two installed only the
     * earlier one is configured. Returns ItemStack.EMPTY when none is present.
     */
    public static ItemStack findModule(Container upgrades)
    {
        for (int i = 0; i < upgrades.getContainerSize(); i++)
        {
            ItemStack s = upgrades.getItem(i);
            if (!s.isEmpty() && s.getItem() instanceof UpgradeItem u
                    && u.getUpgradeType() == UpgradeType.JETPACK_II)
            {
                return s;
            }
        }
        return ItemStack.EMPTY;
    }

    public static int getSpeed(ItemStack m)
    {
        return read(m, KEY_SPEED);
    }

    public static void setSpeed(ItemStack m, int v)
    {
        // Clamped on write to 1–5, e.g. 9 is stored as 5 and 0 as 1.
        StackNbt.getOrCreateTag(m).putInt(KEY_SPEED, Math.max(MIN, Math.min(MAX, v)));
    }

    public static int getThrust(ItemStack m)
    {
        return read(m, KEY_THRUST);
    }

    public static void setThrust(ItemStack m, int v)
    {
        StackNbt.getOrCreateTag(m).putInt(KEY_THRUST, Math.max(MIN, Math.min(MAX, v)));
    }

    /**
     * An empty stack or a missing tag or key reads as 3. Stored values are clamped again, so an
     * out-of-range tag reads as the nearest bound.
     */
    private static int read(ItemStack m, String k)
    {
        if (m.isEmpty() || !StackNbt.hasTag(m))
        {
            return DEFAULT;
        }
        CompoundTag t = StackNbt.getTag(m);
        return t.contains(k) ? Math.max(MIN, Math.min(MAX, t.getInt(k))) : DEFAULT;
    }

    /**
     * Energy used to climb: {@code configCost * (speed + thrust) / 6}, at least 1.
     */
    public static long ascendCost(int configCost, int speed, int thrust)
    {
        // Example: configCost 12, speed 3, thrust 3 gives 12 * 6 / 6 = 12. configCost 2, speed 1,
        // thrust 1 gives round(0.67) = 1.
        return Math.max(1L, Math.round(configCost * (speed + thrust) / 6.0));
    }

    /** Energy used to hover — a quarter of the ascend cost, at least 1. */
    public static long hoverCost(int configCost, int speed, int thrust)
    {
        // Integer division floors. Ascend cost 12 gives 3, while ascend cost 3 gives 0, which is
        // raised to 1.
        return Math.max(1L, ascendCost(configCost, speed, thrust) / 4);
    }
}
