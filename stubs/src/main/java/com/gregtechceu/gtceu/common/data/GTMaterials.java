/*
 * Builds a small share of GTCEu's materials, far fewer than GTCEu registers, from the text table.
 * init reads each line's first word as an id in GT's namespace. It applies each later word to a
 * MaterialBuilder through FORMS, then creates the material. The static fields only point at ids
 * and build nothing themselves.
 */
package com.gregtechceu.gtceu.common.data;

import java.util.Map;
import java.util.function.UnaryOperator;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.chemical.material.MaterialBuilder;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlags;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MaterialRegistryEntry;

/** Stand-in: GTCEu's own materials that the project names, and the ores of the stand-in's veins. */
public final class GTMaterials {
    public static final MaterialRegistryEntry Calcium = entry("calcium");
    public static final MaterialRegistryEntry Chlorine = entry("chlorine");
    public static final MaterialRegistryEntry Oxygen = entry("oxygen");
    public static final MaterialRegistryEntry Hydrogen = entry("hydrogen");
    public static final MaterialRegistryEntry Helium = entry("helium");
    public static final MaterialRegistryEntry Cobalt = entry("cobalt");
    public static final MaterialRegistryEntry Iridium = entry("iridium");
    public static final MaterialRegistryEntry Neutronium = entry("neutronium");
    public static final MaterialRegistryEntry Naquadah = entry("naquadah");
    public static final MaterialRegistryEntry Naquadria = entry("naquadria");
    public static final MaterialRegistryEntry Water = entry("water");
    public static final MaterialRegistryEntry Copper = entry("copper");
    public static final MaterialRegistryEntry NetherStar = entry("nether_star");
    public static final MaterialRegistryEntry HSLASteel = entry("hsla_steel");
    public static final MaterialRegistryEntry RutheniumTriniumAmericiumNeutronate = entry("ruthenium_trinium_americium_neutronate");
    public static final MaterialRegistryEntry Diamond = entry("diamond");
    public static final MaterialRegistryEntry Emerald = entry("emerald");
    public static final MaterialRegistryEntry Ruby = entry("ruby");
    public static final MaterialRegistryEntry Sapphire = entry("sapphire");
    public static final MaterialRegistryEntry GreenSapphire = entry("green_sapphire");
    public static final MaterialRegistryEntry Amethyst = entry("amethyst");
    public static final MaterialRegistryEntry Topaz = entry("topaz");
    public static final MaterialRegistryEntry BlueTopaz = entry("blue_topaz");
    public static final MaterialRegistryEntry Opal = entry("opal");
    public static final MaterialRegistryEntry NaquadahAlloy = entry("naquadah_alloy");
    public static final MaterialRegistryEntry SolderingAlloy = entry("soldering_alloy");
    public static final MaterialRegistryEntry Bronze = entry("bronze");
    public static final MaterialRegistryEntry Gold = entry("gold");
    public static final MaterialRegistryEntry Platinum = entry("platinum");
    public static final MaterialRegistryEntry Iron = entry("iron");

    private GTMaterials() {}

    private static MaterialRegistryEntry entry(String name) {
        return new MaterialRegistryEntry(GTCEu.id(name));
    }

    /**
     * GT's own materials that the project names (in code, or by the items and fluids its recipes name), one a line:
     * the name, then its forms and flags. Forms: dust, ingot, gem, ore, fluid, plasma, wire (a wire and cable material;
     * the stand-in does not model cable ratings: each carries LV). Flags: plate, dense, rod, rotor, foil,
     * fine_wire, frame and gear, for the parts an ingot or gem does not come in by itself.
     */
    private static final String TABLE = """
            calcium dust
            chlorine fluid
            oxygen fluid plasma
            cobalt ingot ore
            iridium ingot plate
            neutronium ingot plate rod fluid
            hsla_steel ingot
            ruthenium_trinium_americium_neutronate ingot
            diamond gem ore
            emerald gem ore
            ruby gem ore
            sapphire gem ore
            green_sapphire gem ore
            amethyst gem ore
            topaz gem ore
            blue_topaz gem ore
            opal gem ore
            certus_quartz gem
            nether_star gem
            glass gem
            apatite gem ore
            lapis gem ore
            nether_quartz gem ore
            coal gem ore
            graphite dust ore
            redstone dust ore
            sulfur dust ore
            saltpeter dust ore
            electrotine dust ore
            cinnabar dust ore
            pyrite dust ore
            barite dust ore
            bastnasite dust ore
            bauxite dust ore
            bornite dust ore
            cassiterite dust ore
            chalcocite dust ore
            chalcopyrite dust ore
            chromite dust ore
            cooperite dust ore
            galena dust ore
            ilmenite dust ore
            magnetite dust ore
            molybdenite dust ore
            pentlandite dust ore
            pitchblende dust ore
            scheelite dust ore
            sphalerite dust ore
            stibnite dust ore
            tantalite dust ore
            tetrahedrite dust ore
            uraninite dust ore
            vanadium_magnetite dust ore
            lithium dust ore
            activated_carbon dust
            asbestos dust
            basaltic_mineral_sand dust
            carbon dust
            charcoal dust
            coke dust
            fluix dust
            garnet_sand dust
            granitic_mineral_sand dust
            meat dust
            mica dust
            obsidian dust
            oilsands dust
            olivine dust
            rare_earth dust
            salt dust
            stone dust
            wheat dust
            wood dust plate
            caesium dust
            strontium dust
            aluminium ingot ore wire fine_wire
            beryllium ingot
            cerium ingot
            chromium ingot
            copper ingot wire
            annealed_copper ingot wire
            gold ingot wire
            bronze ingot
            iron ingot rotor
            lead ingot
            magnesium ingot
            manganese ingot
            molybdenum ingot
            naquadah ingot ore
            naquadah_alloy ingot plate dense gear
            naquadria ingot
            nickel ingot
            niobium ingot
            niobium_titanium ingot fine_wire
            niobium_nitride ingot
            palladium ingot ore
            platinum ingot ore fine_wire
            plutonium_239 ingot ore
            plutonium_241 ingot
            red_alloy ingot wire
            rhodium ingot
            ruthenium ingot
            silver ingot ore
            steel ingot dense
            stainless_steel ingot frame
            tin ingot wire
            tin_alloy ingot
            titanium ingot
            tungsten ingot
            tungsten_steel ingot
            technetium ingot
            thorium ingot
            uranium_235 ingot rod
            uranium_238 ingot
            wrought_iron ingot
            zinc ingot
            zirconium ingot
            hsss ingot foil
            hssg ingot fluid fine_wire
            electrum ingot fine_wire
            uranium_rhodium_dinaquadide ingot fine_wire
            cupronickel ingot wire
            kanthal ingot wire
            black_steel ingot wire
            manganese_phosphide ingot wire
            samarium_iron_arsenic_oxide ingot wire
            soldering_alloy ingot fluid
            vanadium_gallium ingot fluid
            polyethylene ingot fluid
            polytetrafluoroethylene ingot fluid
            polyvinyl_chloride ingot fluid
            rubber ingot fluid
            silicone_rubber ingot fluid
            styrene_butadiene_rubber ingot fluid
            acetic_acid fluid
            acetone fluid
            ammonia fluid
            aqua_regia fluid
            argon fluid
            construction_foam fluid
            distilled_water fluid
            drilling_fluid fluid
            ender_air fluid
            liquid_ender_air fluid
            nether_air fluid
            ethanol fluid
            fluorine fluid
            fluoroantimonic_acid fluid
            glue fluid
            helium fluid
            hydrofluoric_acid fluid
            hydrogen fluid
            hydrogen_cyanide fluid
            hydrogen_peroxide fluid
            ice fluid
            iodine fluid
            krypton fluid
            lubricant fluid
            methanol fluid
            naphtha fluid
            neon fluid
            nitric_acid fluid
            nitrogen fluid
            pcb_coolant fluid
            radon fluid
            rocket_fuel fluid
            salt_water fluid
            seed_oil fluid
            sodium_potassium fluid
            sulfur_trioxide fluid
            sulfuric_acid fluid
            xenon fluid
            water fluid
            """;

    private static final Map<String, UnaryOperator<MaterialBuilder>> FORMS = Map.ofEntries(
            Map.entry("dust", MaterialBuilder::dust), Map.entry("ingot", MaterialBuilder::ingot), Map.entry("gem", MaterialBuilder::gem),
            Map.entry("ore", MaterialBuilder::ore), Map.entry("fluid", MaterialBuilder::fluid), Map.entry("plasma", MaterialBuilder::plasma),
            Map.entry("wire", b -> b.cableProperties(GTValues.V[GTValues.LV], 1, 0, false)),
            Map.entry("plate", b -> b.flags(MaterialFlags.GENERATE_PLATE)), Map.entry("dense", b -> b.flags(MaterialFlags.GENERATE_DENSE)),
            Map.entry("rod", b -> b.flags(MaterialFlags.GENERATE_ROD)), Map.entry("rotor", b -> b.flags(MaterialFlags.GENERATE_ROTOR)),
            Map.entry("foil", b -> b.flags(MaterialFlags.GENERATE_FOIL)), Map.entry("fine_wire", b -> b.flags(MaterialFlags.GENERATE_FINE_WIRE)),
            Map.entry("frame", b -> b.flags(MaterialFlags.GENERATE_FRAME)),
            Map.entry("gear", b -> b.flags(MaterialFlags.GENERATE_GEAR)));

    /** Registers GT's own materials; GT calls it first when it loads materials. */
    public static void init() {
        for (String line : TABLE.strip().split("\n")) {
            String[] words = line.strip().split(" +");
            // Each material gets only the forms and flags that its line names. GTCEu's own
            // definitions also set a color, an element or components, and processing temperatures,
            // and none of these is set here.
            MaterialBuilder builder = new MaterialBuilder(GTCEu.id(words[0]));
            for (int i = 1; i < words.length; i++) FORMS.get(words[i]).apply(builder);
            builder.createMaterial();
        }
    }
}
