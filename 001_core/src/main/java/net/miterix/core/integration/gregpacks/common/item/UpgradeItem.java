/*
 * Defines the item for a pack upgrade module: it stacks to one and builds its tooltip from its
 * UpgradeType. The tooltip starts with the translated description key. It then adds a per-tier
 * effect line read from PhoenixConfigs. MAGNET_II adds its filter state, and JETPACK_II adds
 * ascend and hover EU costs computed by JetpackConfigHelper. Lines that depend on config are
 * skipped while PhoenixConfigs.INSTANCE is null.
 */
package net.miterix.core.integration.gregpacks.common.item;

import java.math.BigDecimal;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.miterix.core.configs.PhoenixConfigs;
import net.miterix.core.integration.gregpacks.common.util.JetpackConfigHelper;
import net.miterix.core.integration.gregpacks.common.util.MagnetConfigHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpgradeItem extends Item {

    private final UpgradeType upgradeType;
    private final String descriptionKey;

    public UpgradeItem(UpgradeType upgradeType, String descriptionKey) {
        super(new Item.Properties().stacksTo(1));
        this.upgradeType = upgradeType;
        this.descriptionKey = descriptionKey;
    }

    public UpgradeType getUpgradeType() {
        return upgradeType;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, TooltipContext context,
                                @NotNull List<Component> tooltipComponents,
                                @NotNull TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.translatable(descriptionKey));

        // Added only when effectLine returns a value; types in the default branch, or an unloaded
        // config, leave only the description.
        Component activeEffect = effectLine(stack);
        if (activeEffect != null) tooltipComponents.add(activeEffect);

        // Magnet II shows whether its filter is on.
        if (upgradeType == UpgradeType.MAGNET_II) {
            // The flag is read from this stack, so two Magnet II items can show different states.
            boolean on = MagnetConfigHelper.isFilterOn(stack);
            tooltipComponents.add(Component.translatable(on
                    ? "item.gregpacks.module.tooltip.filter_active"
                    : "item.gregpacks.module.tooltip.filter_inactive"));
        }

        // Jetpack II shows its ascend and hover EU costs for the current speed and thrust.
        if (upgradeType == UpgradeType.JETPACK_II && PhoenixConfigs.INSTANCE != null) {
            // Both costs come from the configured Jetpack II base combined with this stack's speed
            // and thrust, so the tooltip follows the item's current settings.
            int base = PhoenixConfigs.INSTANCE.ModuleValues.jetpackModule2EUCost;
            int speed  = JetpackConfigHelper.getSpeed(stack);
            int thrust = JetpackConfigHelper.getThrust(stack);
            tooltipComponents.add(Component.translatable("item.gregpacks.module.tooltip.jetpack_ascend",
                    String.valueOf(JetpackConfigHelper.ascendCost(base, speed, thrust))));
            tooltipComponents.add(Component.translatable("item.gregpacks.module.tooltip.jetpack_hover",
                    String.valueOf(JetpackConfigHelper.hoverCost(base, speed, thrust))));
        }
    }

    /** Builds the per-tier "what this module does" line. Returns null if config isn't loaded yet. */
    @Nullable
    private Component effectLine(ItemStack stack) {
        if (PhoenixConfigs.INSTANCE == null) return null;
        PhoenixConfigs.UpgradeConfigs cfg = PhoenixConfigs.INSTANCE.ModuleValues;
        // Each tier reads its own config field; item bonuses are shown as whole slot counts, while
        // fluid and energy bonuses go through fmt as decimal multipliers.
        return switch (upgradeType) {
            case ITEM_CAPACITY_I   -> slots(cfg.itemModule1Bonus);
            case ITEM_CAPACITY_II  -> slots(cfg.itemModule2Bonus);
            case ITEM_CAPACITY_III -> slots(cfg.itemModule3Bonus);

            case FLUID_CAPACITY_I   -> fluid(cfg.fluidModule1Bonus);
            case FLUID_CAPACITY_II  -> fluid(cfg.fluidModule2Bonus);
            case FLUID_CAPACITY_III -> fluid(cfg.fluidModule3Bonus);

            case ENERGY_CAPACITY_I   -> energy(cfg.energyModule1Bonus);
            case ENERGY_CAPACITY_II  -> energy(cfg.energyModule2Bonus);
            case ENERGY_CAPACITY_III -> energy(cfg.energyModule3Bonus);

            case MAGNET_I  -> radius(cfg.magnetModule1Radius);
            // Unlike Magnet I, the shown radius comes from MagnetConfigHelper.getRange on this
            // stack, with the configured Magnet II radius passed as its second argument.
            case MAGNET_II -> radius(MagnetConfigHelper.getRange(stack, cfg.magnetModule2Radius));

            case JETPACK_I -> cost(cfg.jetpackModule1EUCost);

            // Other upgrades have no effect line.
            default -> null;
        };
    }

    /**
     * Each helper passes its number as the only argument of a translation key; integers go through
     * String.valueOf and doubles through fmt.
     */
    private static Component slots(int v) {
        return Component.translatable("item.gregpacks.module.tooltip.item_slots", String.valueOf(v));
    }
    private static Component fluid(double v) {
        return Component.translatable("item.gregpacks.module.tooltip.fluid_multiplier", fmt(v));
    }
    private static Component energy(double v) {
        return Component.translatable("item.gregpacks.module.tooltip.energy_multiplier", fmt(v));
    }
    private static Component radius(int v) {
        return Component.translatable("item.gregpacks.module.tooltip.magnet_radius", String.valueOf(v));
    }
    private static Component cost(int v) {
        return Component.translatable("item.gregpacks.module.tooltip.energy_cost", String.valueOf(v));
    }
    private static String fmt(double v) {
        // Drop trailing zeros but keep at least one decimal place.
        String s = BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
        // BigDecimal.valueOf(10.0) strips to 1E+1, which toPlainString prints as 10, so .0 is
        // appended to give 10.0; 2.0 likewise gives 2.0, while 1.50 becomes 1.5 and already has a
        // point.
        return s.contains(".") ? s : s + ".0";
    }
}
