package com.gregtechceu.gtceu.common.data;

import java.util.List;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;

/** Stand-in: GTCEu's own recipe types that the project names, in code or by name in its recipes. */
public final class GTRecipeTypes {
    public static final GTRecipeTypeEntry COMPRESSOR_RECIPES = GTCEu.REGISTRATE.recipeType("compressor");
    public static final GTRecipeTypeEntry SIFTER_RECIPES = GTCEu.REGISTRATE.recipeType("sifter");

    public static final GTRecipeTypeEntry ASSEMBLER_RECIPES = GTCEu.REGISTRATE.recipeType("assembler");
    public static final GTRecipeTypeEntry CENTRIFUGE_RECIPES = GTCEu.REGISTRATE.recipeType("centrifuge");
    /** The type of machines that run no recipes (tanks, storage). */
    public static final GTRecipeTypeEntry DUMMY_RECIPES = GTCEu.REGISTRATE.recipeType("dummy");

    private GTRecipeTypes() {}

    /** With the types named above, GT's other types that the project's recipes name. */
    public static void init() {
        for (String name : List.of("alloy_blast_smelter", "alloy_smelter", "assembly_line", "autoclave", "canner", "chemical_bath",
                "chemical_reactor", "circuit_assembler", "cutter", "distillation_tower", "electric_blast_furnace", "electrolyzer",
                "extractor", "extruder", "fluid_solidifier", "forge_hammer", "forming_press", "implosion_compressor",
                "large_chemical_reactor", "laser_engraver", "lathe", "macerator", "mixer", "polarizer")) {
            GTCEu.REGISTRATE.recipeType(name);
        }
    }
}
