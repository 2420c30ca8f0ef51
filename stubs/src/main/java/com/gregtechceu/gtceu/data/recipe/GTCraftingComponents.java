package com.gregtechceu.gtceu.data.recipe;

import com.gregtechceu.gtceu.data.recipe.event.CraftingComponentModificationEvent;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.fml.ModLoader;

/** Stand-in: GT's crafting components that the project changes. */
public final class GTCraftingComponents {
    public static final CraftingComponent PLATE = new CraftingComponent("plate");
    public static final CraftingComponent ROTOR = new CraftingComponent("rotor");

    /** The material of each tier's parts, ULV to UHV. */
    private static final String[] TIER_MATERIALS = {"wrought_iron", "steel", "aluminium", "stainless_steel", "titanium",
            "tungsten_steel", "rhodium_plated_palladium", "naquadah_alloy", "darmstadtium", "neutronium"};

    private GTCraftingComponents() {}

    /** Fills the components with GT's own parts, then lets the mods change them. GT does this as it builds its recipes. */
    public static void init() {
        PLATE.clear();
        ROTOR.clear();
        for (int tier = 0; tier < TIER_MATERIALS.length; tier++) {
            PLATE.add(tier, TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "plates/" + TIER_MATERIALS[tier])));
            ROTOR.add(tier, TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "rotors/" + TIER_MATERIALS[tier])));
        }
        ModLoader.postModBusEvent(new CraftingComponentModificationEvent());
    }
}
