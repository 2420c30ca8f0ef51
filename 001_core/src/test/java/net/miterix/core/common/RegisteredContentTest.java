package net.miterix.core.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlags;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.multiblock.pattern.IBlockPattern;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTMaterials;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.miterix.core.PhoenixCore;
import net.miterix.core.TestHost;
import net.miterix.core.common.block.PrismariteBlocks;
import net.miterix.core.common.data.materials.PhoenixMaterialFlags;
import net.miterix.core.common.machine.PftChargers;
import net.miterix.core.common.machine.PftMachines;
import net.miterix.phoenix_fission.api.PhoenixAPI;

/** What booting the mods registers: items, blocks, materials, fission parts and machines. */
class RegisteredContentTest {
    @BeforeAll
    static void boot() {
        // The mods are booted once for the whole class, since these tests only read what
        // registration produced.
        TestHost.boot();
    }

    private static Item item(String path) {
        return BuiltInRegistries.ITEM.get(PhoenixCore.id(path));
    }

    @Test
    void itemsCircuitsAndClustersAreInTheRegistriesAndTheTab() {
        // Counts ids ending in _vein_traces in every namespace, so such items from any other mod
        // would count too.
        assertEquals(23, BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getPath().endsWith("_vein_traces")).count());
        List<Item> tab = PhoenixCore.PHOENIX_CREATIVE_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        for (String path : List.of("full_hostile_mob_essence_canister", "roasted_peanut", "pft_icon", "phoenix_enriched_naquad_boule")) {
            assertTrue(tab.contains(item(path)), path);
        }
        assertEquals("\u00A76Brilliant Boule", Language.getInstance().getOrDefault(item("phoenix_enriched_naquad_boule").getDescriptionId()));

        // Covers all thirteen tiers, lv to max. Each universal circuit carries that tier's gtceu
        // circuit tag and has the foil glint.
        for (String tier : List.of("lv", "mv", "hv", "ev", "iv", "luv", "zpm", "uv", "uhv", "uev", "uiv", "uxv", "max")) {
            ItemStack circuit = new ItemStack(item(tier + "_universal_circuit"));
            assertTrue(circuit.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("gtceu", "circuits/" + tier))), tier);
            assertTrue(circuit.getItem().isFoil(circuit));
        }
        // The unstable unit is tagged as a zpm circuit like a universal one, but it has no glint.
        ItemStack unstable = new ItemStack(item("unstable_processing_unit"));
        assertTrue(unstable.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("gtceu", "circuits/zpm"))));
        assertFalse(unstable.getItem().isFoil(unstable));

        for (String colour : PrismariteBlocks.COLORS) {
            Block cluster = BuiltInRegistries.BLOCK.get(PhoenixCore.id("large_prismarite_cluster_" + colour));
            Block top = BuiltInRegistries.BLOCK.get(PhoenixCore.id("large_prismarite_cluster_" + colour + "_top"));
            assertInstanceOf(BlockItem.class, cluster.asItem());
            assertTrue(tab.contains(cluster.asItem()));
            // The top half has no item and no collision. Only the base cluster is an item and
            // appears in the tab.
            assertEquals(Items.AIR, top.asItem(), colour);
            assertFalse(top.properties().hasCollision);
        }
    }

    @Test
    void pftMaterialsAreRegisteredWithTheirFlagsAndNamesAndGtGemsGetCuts() {
        // Counts every material in the mod's namespace, so adding or removing one changes the 173.
        assertEquals(173, GTRegistries.MATERIALS.keySet().stream().filter(id -> id.getNamespace().equals(PhoenixCore.MOD_ID)).count());
        Material antimatter = GTRegistries.MATERIALS.get(PhoenixCore.id("stabilized_antimatter"));
        assertTrue(antimatter.hasFlag(MaterialFlags.GENERATE_ROTOR) && antimatter.hasProperty(PropertyKey.INGOT));
        // The wire runs at the highest voltage tier, GTValues.V[MAX].
        assertEquals(GTValues.V[GTValues.MAX], antimatter.getProperty(PropertyKey.WIRE).voltage());
        assertEquals("Stabilized Antimatter", Language.getInstance().getOrDefault(antimatter.getUnlocalizedName()));
        Material mercury = GTRegistries.MATERIALS.get(PhoenixCore.id("plasma_stabilized_mercury"));
        assertEquals("Plasma-Stabilized Mercury", Language.getInstance().getOrDefault(mercury.getUnlocalizedName()));
        assertTrue(mercury.hasFlag(MaterialFlags.DISABLE_DECOMPOSITION));

        // Gem cuts are flagged per material: Opal has them and Cobalt does not.
        assertTrue(GTMaterials.Opal.get().hasFlag(PhoenixMaterialFlags.GENERATE_GEM_CUTS));
        assertFalse(GTMaterials.Cobalt.get().hasFlag(PhoenixMaterialFlags.GENERATE_GEM_CUTS));
        assertTrue(GTMaterials.Neutronium.get().hasFlag(MaterialFlags.GENERATE_DENSE));
    }

    @Test
    void theLargeSteamSifterPatternNamesTheRegisteredFieryBronzeFrame() {
        MultiblockMachineDefinition sifter = PftMachines.LARGE_STEAM_SIFTER.get();
        IBlockPattern pattern = sifter.getStructurePatterns().get(MultiblockMachineDefinition.MAIN_PATTERN).get();
        // The pattern's 'c' slot accepts exactly one block, the mod's fiery bronze frame.
        assertEquals(List.of(PhoenixCore.id("fiery_bronze_frame")),
                pattern.getPredicate('c').getCandidates().stream().map(BuiltInRegistries.BLOCK::getKey).toList());
    }

    @Test
    void eighteenFissionBlocksAreRegisteredEachInItsPhoenixApiMap() {
        List<Map<?, Supplier<Block>>> maps = List.of(PhoenixAPI.FISSION_FUEL_RODS, PhoenixAPI.FISSION_COOLERS,
                PhoenixAPI.FISSION_MODERATORS, PhoenixAPI.FISSION_BLANKETS);
        // The sizes are for fuel rods, coolers, moderators and blankets, in that order: 5 + 4 + 4
        // + 5 = 18 blocks.
        assertEquals(List.of(5, 4, 4, 5), maps.stream().map(Map::size).toList());
        for (Map<?, Supplier<Block>> map : maps) {
            for (Supplier<Block> block : map.values()) {
                assertEquals(PhoenixCore.MOD_ID, BuiltInRegistries.BLOCK.getKey(block.get()).getNamespace());
                assertInstanceOf(BlockItem.class, block.get().asItem());
            }
        }
        assertEquals("Niobium-SiC Moderator", Language.getInstance().getOrDefault(
                BuiltInRegistries.BLOCK.get(PhoenixCore.id("niobium_sic_moderator")).getDescriptionId()));
    }

    @Test
    void chargersForTiersZeroToNineAndPftMachinesWithTheirRecipeTypes() {
        // The index equals the tier, from 0 to 9.
        assertEquals(10, PftChargers.AUTO_CHARGER_4.length);
        for (int tier = 0; tier <= 9; tier++) {
            MachineDefinition charger = PftChargers.AUTO_CHARGER_4[tier].get();
            assertEquals(tier, charger.getTier());
            assertEquals(charger, GTRegistries.MACHINES.get(charger.getId()));
        }
        // The array holds nulls for tiers without a sieve. Only lv, mv and hv are filled, in that
        // order.
        assertEquals(List.of("phoenixcore:lv_earth_sieve", "phoenixcore:mv_earth_sieve", "phoenixcore:hv_earth_sieve"),
                Arrays.stream(PftMachines.EARTH_SIEVE).filter(Objects::nonNull).map(e -> e.get().getId().toString()).toList());
        // These are the tiers of the non-null entries, array after array: 1-3 thermo generator,
        // 5-7 confectionery fabricator, 1-3 ember igniter, 1-3 lapidary and 0 water source.
        assertEquals(List.of(1, 2, 3, 5, 6, 7, 1, 2, 3, 1, 2, 3, 0), Arrays.stream(new MachineEntry<?>[][] {PftMachines.THERMO_GENERATOR,
                PftMachines.CONFECTIONERY_FABRICATOR, PftMachines.EMBER_IGNITER, PftMachines.LAPIDARY, PftMachines.WATER_SOURCE})
                .flatMap(Arrays::stream).filter(Objects::nonNull).map(e -> e.get().getTier()).toList());
        assertEquals("phoenixcore:lapidary", PftMachines.LAPIDARY[2].get().getRecipeTypes()[0].toString());
        assertEquals("phoenixcore:greenhouse", PftMachines.GREENHOUSE.get().getRecipeTypes()[0].toString());
        assertEquals("phoenixcore:construction_core", PftMachines.CONSTRUCTION_CORE.get().getRecipeTypes()[0].toString());
        // The large steam compressor and sifter run GT's own recipe types, while the large steam
        // sieve runs the mod's earth sieve type.
        assertEquals("gtceu:compressor", PftMachines.LARGE_STEAM_COMPRESSOR.get().getRecipeTypes()[0].toString());
        assertEquals("phoenixcore:earth_sieve", PftMachines.LARGE_STEAM_SIEVE.get().getRecipeTypes()[0].toString());
        assertEquals("gtceu:sifter", PftMachines.LARGE_STEAM_SIFTER.get().getRecipeTypes()[0].toString());
    }
}
