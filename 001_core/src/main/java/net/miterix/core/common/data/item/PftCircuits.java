/*
 * Registers the Phoenix circuit items with the shared Registrate when the class is first loaded.
 * The static block sets the creative tab, then calls circuit once for a plain component and once
 * for each row of the universal table. circuit builds each item with a display name, a generated
 * model and a gtceu circuit tag, and then registers it.
 */
package net.miterix.core.common.data.item;

import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import com.tterrag.registrate.builders.ItemBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * Circuits and special components.
 */
public final class PftCircuits {

    private PftCircuits() {}

    /**
     * Empty on purpose: calling it forces the class to load, so the static block runs, only the
     * first time.
     */
    public static void init() {
        // class-load side effect — the registrations run in the static block below
    }

    static {
        // Set before any circuit call so every item registered below lands in the Phoenix tab.
        PhoenixRegistration.REGISTRATE.creativeModeTab(() -> PhoenixCore.PHOENIX_CREATIVE_TAB);

        // Non-glowing component, tagged as a ZPM circuit.
        circuit("unstable_processing_unit",
                "\u00A76Unstable Processing Unit - \u201cChaotic Computational Core \u201d",
                "phoenixware/circuits/unstable_processing_unit", "zpm", false);

        // Universal circuits: {tier, texture tier}; GlowingItem gives the enchant foil.
        String[][] universal = {
                {"zpm", "zpm"}, {"uv", "uv"}, {"uhv", "uhv"}, {"uev", "uev"}, {"uiv", "uiv"},
                {"iv", "iv"}, {"uxv", "uev"}, {"max", "uev"}, {"luv", "luv"}, {"ev", "ev"},
                {"hv", "hv"}, {"mv", "mv"}, {"lv", "lv"}
        };
        // Example: {"uxv", "uev"} gives id uxv_universal_circuit, name Universal UXV Circuit and
        // tag gtceu:circuits/uxv, but reuses the uev texture; the max row does the same.
        for (String[] t : universal) {
            circuit(t[0] + "_universal_circuit", "\u00A7dUniversal " + t[0].toUpperCase() + " Circuit",
                    "universal_circuits/" + t[1] + "_universal_circuit", t[0], true);
        }
    }

    private static class GlowingItem extends Item {

        GlowingItem(Properties properties) {
            super(properties);
        }

        @Override
        public boolean isFoil(ItemStack stack) {
            // Returns true for every stack, so universal circuits always render with the
            // enchantment glint.
            return true;
        }
    }

    private static void circuit(String id, String name, String texture, String tier,
                                boolean glow) {
        // glow only picks the item class; the name, model, tag and registration below are the same
        // either way.
        ItemBuilder<? extends Item, GTRegistrate> builder = glow ?
                PhoenixRegistration.REGISTRATE.item(id, GlowingItem::new) :
                PhoenixRegistration.REGISTRATE.item(id, Item::new);
        builder.lang(name)
                .model((ctx, prov) -> prov.generated(ctx, prov.modLoc("item/" + texture)));
        if (tier != null) {
            builder.tag(TagKey.create(Registries.ITEM,
                    ResourceLocation.fromNamespaceAndPath("gtceu", "circuits/" + tier)));
        }
        builder.register();
    }
}
