/*
 * Adds the shaped recipes for AE2 terminals, buses, planes and the ME P2P tunnel into the
 * RecipeOutput handed to init. Most build on items made by the AE2 recipe set. The semi-dark
 * monitor becomes a terminal, and the terminal is then upgraded to crafting, pattern encoding and
 * pattern access terminals. The annihilation and formation cores become import and export buses
 * and planes.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;

public final class PftAe2TerminalRecipes {

    private PftAe2TerminalRecipes() {}

    public static void init(RecipeOutput provider) {
        // The wireless receiver comes from the AE2 recipe set. The w and d keys are tool tags, not
        // items.
        PftCrafting.shaped(provider, "wireless_terminal_pftae2terminalrecipes", "ae2:wireless_terminal",
                new String[] { "wRd", "CTC", "KLK" },
                "w", "#c:tools/wrench",
                "R", "ae2:wireless_receiver",
                "d", "#c:tools/screwdriver",
                "C", "#gtceu:circuits/hv",
                "T", "ae2:terminal",
                "K", "ae2:fluix_glass_cable",
                "L", "gtceu:lapotron_crystal");

        // Upgrades an existing wireless terminal instead of building one from parts.
        PftCrafting.shaped(provider, "wireless_crafting_terminal_pftae2terminalrecipes",
                "ae2:wireless_crafting_terminal",
                new String[] { "TC ", "Kd ", "   " },
                "d", "#c:tools/screwdriver",
                "T", "ae2:wireless_terminal",
                "C", "crafting_table",
                "K", "ae2:fluix_glass_cable");

        PftCrafting.shaped(provider, "storage_bus_pftae2terminalrecipes", "ae2:storage_bus",
                new String[] { "IPC" },
                "I", "ae2:interface",
                "P", "gtceu:lv_electric_piston",
                "C", "ae2:fluix_glass_cable");

        // The import and export bus recipes share one layout and swap only the core: annihilation
        // for import, formation for export.
        PftCrafting.shaped(provider, "import_bus_pftae2terminalrecipes", "ae2:import_bus",
                new String[] { "IPC" },
                "I", "ae2:annihilation_core",
                "P", "gtceu:lv_robot_arm",
                "C", "ae2:fluix_glass_cable");

        PftCrafting.shaped(provider, "export_bus_pftae2terminalrecipes", "ae2:export_bus",
                new String[] { "IPC" },
                "I", "ae2:formation_core",
                "P", "gtceu:lv_robot_arm",
                "C", "ae2:fluix_glass_cable");

        // The two plane recipes mirror each other in the same way, and only the core changes.
        PftCrafting.shaped(provider, "formation_plane_pftae2terminalrecipes", "ae2:formation_plane",
                new String[] { "EFC", "PPP" },
                "E", "gtceu:lv_electric_piston",
                "F", "ae2:formation_core",
                "C", "#c:gears/fluix",
                "P", "#c:plates/steel");

        PftCrafting.shaped(provider, "annihilation_plane_pftae2terminalrecipes", "ae2:annihilation_plane",
                new String[] { "EFC", "PPP" },
                "E", "gtceu:lv_electric_piston",
                "F", "ae2:annihilation_core",
                "C", "#c:gears/fluix",
                "P", "#c:plates/steel");

        // This is the full terminal recipe from parts. The wire cutter and screwdriver keys take
        // tool slots in the middle row.
        PftCrafting.shaped(provider, "terminal_pftae2terminalrecipes", "ae2:terminal",
                new String[] { "BCB", "xPd", "CDC" },
                "B", "#c:bolts/tin_alloy",
                "C", "#gtceu:circuits/lv",
                "x", "#c:tools/wire_cutter",
                "P", "ae2:semi_dark_monitor",
                "d", "#c:tools/screwdriver",
                "D", "#c:double_plates/steel");

        // This shorter terminal route uses processors instead of plates and bolts. Its _2 suffix
        // keeps its id apart from the recipe above.
        PftCrafting.shaped(provider, "terminal_pftae2terminalrecipes_2", "ae2:terminal",
                new String[] { "PB ", "Cd " },
                "B", "ae2:calculation_processor",
                "C", "ae2:logic_processor",
                "P", "ae2:semi_dark_monitor",
                "d", "#c:tools/screwdriver");

        // The three upgrade recipes below share the PB/Cd layout with a terminal in slot P, and
        // the B and C ingredients decide which terminal comes out.
        PftCrafting.shaped(provider, "crafting_terminal_pftae2terminalrecipes", "ae2:crafting_terminal",
                new String[] { "PB ", "Cd " },
                "P", "ae2:terminal",
                "B", "crafting_table",
                "C", "ae2:calculation_processor",
                "d", "#c:tools/screwdriver");

        PftCrafting.shaped(provider, "pattern_encoding_terminal_pftae2terminalrecipes",
                "ae2:pattern_encoding_terminal",
                new String[] { "PB ", "Cd " },
                "P", "ae2:terminal",
                "B", "ae2:blank_pattern",
                "C", "ae2:engineering_processor",
                "d", "#c:tools/screwdriver");

        PftCrafting.shaped(provider, "pattern_access_terminal_pftae2terminalrecipes",
                "ae2:pattern_access_terminal",
                new String[] { "PB ", "Cd " },
                "P", "ae2:terminal",
                "B", "gtceu:polyvinyl_chloride_plate",
                "C", "ae2:fluix_glass_cable",
                "d", "#c:tools/screwdriver");

        // Yields 2 tunnels per craft, and the two blank top corners stay empty.
        PftCrafting.shaped(provider, "me_p2p_tunnel_pftae2terminalrecipes", "2x ae2:me_p2p_tunnel",
                new String[] { " P ", "PEP", "PCP" },
                "P", "#c:plates/tungsten_steel",
                "E", "ae2:engineering_processor",
                "C", "ae2:fluix_glass_cable");
    }
}
