/*
 * Registers Phoenix miscellaneous items with the shared Registrate when the class loads. The
 * static block sets the creative tab, then sends every item through simple, which gives each a
 * display name and a generated model from a texture path and registers it with the plain Item
 * class. Canisters come from a nested loop over mob groups and fill stages. Vein traces come from
 * a table of id, name and texture rows.
 */
package net.miterix.core.common.data.item;

import net.minecraft.world.item.Item;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * Phoenix mob canisters, vein traces, crops, PFT icon and misc items.
 */
public final class PftItems {

    private PftItems() {}

    /**
     * texture is relative to the mod's item model folder: "peanut" resolves to item/peanut in this
     * mod's namespace.
     */
    private static void simple(String id, String name, String texture) {
        PhoenixRegistration.REGISTRATE.item(id, Item::new)
                .lang(name)
                .model((ctx, prov) -> prov.generated(ctx, prov.modLoc("item/" + texture)))
                .register();
    }

    /**
     * Empty; calling it only forces the class to load so the static block runs, once.
     */
    public static void init() {}

    static {
        // Must come before the simple calls so all items below land in the Phoenix tab.
        PhoenixRegistration.REGISTRATE.creativeModeTab(() -> PhoenixCore.PHOENIX_CREATIVE_TAB);

        // Mob essence canisters (3 mob groups x 3 fill stages)
        for (String kind : new String[]{"hostile", "passive", "neutral"}) {
            // hostile and passive each get their own § colour code; any other kind, here neutral,
            // gets the third.
            String colour = kind.equals("hostile") ? "\u00A7c" : kind.equals("passive") ? "\u00A7a" : "\u00A79";
            String title = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
            for (String stage : new String[]{"empty", "midway", "full"}) {
                // Example: kind passive and stage midway give id
                // midway_passive_mob_essence_canister, the name Midway Passive Mob Essence
                // Canister behind the passive colour, and the texture of the same name under
                // componets.
                String id = stage + "_" + kind + "_mob_essence_canister";
                simple(id, colour + Character.toUpperCase(stage.charAt(0)) + stage.substring(1) + " " + title + " Mob Essence Canister",
                        "componets/" + id);
            }
        }
        simple("fully_charged_mob_essence_capsule", "\u00A7cFully Charged Mob Essence Capsule",
                "componets/fully_charged_mob_essence_capsule");

        // Crops
        simple("peanut", "Peanut", "peanut");
        simple("roasted_peanut", "Roasted Peanut", "roasted_peanut");
        simple("water_chestnut", "Water Chestnut", "water_chestnut");

        // ---- Vein traces ----
        String[][] traces = {
                {"copper_vein_traces", "Copper Vein Traces", "veins/copper_traces"},
                {"sapphire_vein_traces", "Sapphire Vein Traces", "veins/sapphire_traces"},
                {"redstone_vein_traces", "Redstone Vein Traces", "veins/redstone_traces"},
                {"olivine_vein_traces", "Olivine Vein Traces", "veins/olivine_traces"},
                {"mica_vein_traces", "Mica Vein Traces", "veins/mica_traces"},
                {"manganese_vein_traces", "Manganese Vein Traces", "veins/manganese_traces"},
                {"lapis_vein_traces", "Lapis Vein Traces", "veins/lapis_traces"},
                {"diamond_vein_traces", "Diamond Vein Traces", "veins/diamond_traces"},
                {"oilsands_vein_traces", "Oilsands Traces", "veins/oilsands_traces"},
                {"salts_vein_traces", "Salt Traces", "veins/salts_traces"},
                {"nickel_vein_traces", "Nickel Vein Traces", "veins/nickel_traces"},
                {"mineral_sand_vein_traces", "Mineral Sands Vein Traces", "veins/mineral_sand_traces"},
                {"iron_vein_traces", "Iron Vein Traces", "veins/iron_traces"},
                {"magnetite_vein_traces", "Magnetite Vein Traces", "veins/magnetite_traces"},
                {"garnet_vein_traces", "Garnet Vein Traces", "veins/garnet_traces"},
                {"cassiterite_vein_traces", "Cassiterite Vein Traces", "veins/cassiterite_traces"},
                {"garnet_tin_vein_traces", "Garnet Tin Vein Traces", "veins/garnet_tin_traces"},
                {"galena_vein_traces", "Galena Vein Traces", "veins/galena_traces"},
                {"copper_tin_vein_traces", "Copper Tin Vein Traces", "veins/copper_tin_traces"},
                {"coal_vein_traces", "Coal Vein Traces", "veins/coal_traces"},
                {"apatite_vein_traces", "Apatite Vein Traces", "veins/apatite_traces"},
                {"topaz_vein_traces", "Topaz Vein Traces", "veins/topaz_traces"},
                {"tetrahedrite_vein_traces", "Tetrahedrite Vein Traces", "veins/tetrahedrite_traces"}
        };
        // Each row is {id, display name, texture}; names are written out by hand, so they need not
        // match the id, as the oilsands and salts rows show.
        for (String[] t : traces) {
            simple(t[0], t[1], t[2]);
        }

        // Misc
        simple("pft_icon", "PFT Icon", "pft_icon");
        simple("phoenix_enriched_naquad_boule", "\u00A76Brilliant Boule",
                "phoenixware/mats/phoenix_enriched_naquad_boule");
    }
}
