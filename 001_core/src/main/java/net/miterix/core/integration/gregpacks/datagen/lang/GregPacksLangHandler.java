/*
 * Gives the datagen language provider an English name and description for every UpgradeType, plus
 * fixed tooltip format strings whose %s is filled in when shown. Names are built from the enum
 * constant by title, and descriptions come from an exhaustive switch. Adding an UpgradeType
 * without a description case therefore stops compilation.
 */
package net.miterix.core.integration.gregpacks.datagen.lang;

import java.util.Locale;

import com.tterrag.registrate.providers.RegistrateLangProvider;

import net.miterix.core.integration.gregpacks.common.item.UpgradeType;

/** The OmniPack upgrades' names, descriptions and tooltip lines. */
public final class GregPacksLangHandler {
    private GregPacksLangHandler() {}

    public static void init(RegistrateLangProvider provider) {
        for (UpgradeType type : UpgradeType.values()) {
            String name = type.name().toLowerCase(Locale.ROOT);
            // Item key in the phoenixcore namespace. For MAGNET_II the entry reads OmniPack
            // Module: Magnet II.
            provider.add("item.phoenixcore.omnipack_module_" + name, "OmniPack Module: " + title(type));
            // This is the same key the registry hands each UpgradeItem as its description.
            provider.add("item.gregpacks.module." + name + ".desc", description(type));
        }
        // Each %s is a format placeholder for the value the tooltip shows.
        provider.add("item.gregpacks.module.tooltip.item_slots", "+%s pack slots");
        provider.add("item.gregpacks.module.tooltip.fluid_multiplier", "Tank capacity x%s");
        provider.add("item.gregpacks.module.tooltip.energy_multiplier", "Energy capacity x%s");
        provider.add("item.gregpacks.module.tooltip.magnet_radius", "Magnet radius: %s blocks");
        provider.add("item.gregpacks.module.tooltip.energy_cost", "Flight: %s EU/t");
        provider.add("item.gregpacks.module.tooltip.jetpack_ascend", "Ascending: %s EU/t");
        provider.add("item.gregpacks.module.tooltip.jetpack_hover", "Hovering: %s EU/t");
        provider.add("item.gregpacks.module.tooltip.filter_active", "Filter: on");
        provider.add("item.gregpacks.module.tooltip.filter_inactive", "Filter: off");
    }

    /** "MAGNET_II" reads "Magnet II". */
    private static String title(UpgradeType type) {
        StringBuilder out = new StringBuilder();
        // Trace for ITEM_CAPACITY_III: the words Item, Capacity and III are joined with spaces
        // into Item Capacity III.
        for (String word : type.name().split("_")) {
            boolean roman = word.matches("I+");
            // out.isEmpty() keeps a leading space off the first word.
            out.append(out.isEmpty() ? "" : " ").append(roman ? word : word.charAt(0) + word.substring(1).toLowerCase(Locale.ROOT));
        }
        return out.toString();
    }

    private static String description(UpgradeType type) {
        return switch (type) {
            case ITEM_CAPACITY_I, ITEM_CAPACITY_II, ITEM_CAPACITY_III -> "Adds storage slots to the pack";
            case FLUID_CAPACITY_I, FLUID_CAPACITY_II, FLUID_CAPACITY_III -> "Enlarges the pack's tank";
            case ENERGY_CAPACITY_I, ENERGY_CAPACITY_II, ENERGY_CAPACITY_III -> "Enlarges the pack's energy store";
            case MAGNET_I -> "Pulls nearby items into the pack";
            case MAGNET_II -> "Pulls nearby items into the pack, with a range and a filter";
            case JETPACK_I -> "Lets the wearer fly on the pack's energy";
            case JETPACK_II -> "Lets the wearer fly, at a chosen speed and thrust";
            case CRAFTING -> "Gives the pack a crafting grid";
        };
    }
}
