/*
 * Registers six tiered single-block processing machines and five multiblocks as static fields, so
 * they are created when the class loads, which init() triggers. The single-block ones share one
 * builder chain in simple(), which takes the recipe type, hull model and tiers and derives the
 * display name from the id through title(). Each multiblock builds its structure pattern in a
 * lambda, several of them resolving block ids through block(), which throws when an id is unknown.
 * A nested mod-bus subscriber later swaps every structure pattern of the GTCEu active transformer
 * for a 3x3x3 layout.
 */
package net.miterix.core.common.machine;

import com.google.common.base.Suppliers;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.SimpleTieredMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.IBlockPattern;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.multiblock.util.RelativeDirection;
import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.common.data.GTRecipeModifiers;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.gregtechceu.gtceu.common.data.machines.GTMachineUtils;
import com.gregtechceu.gtceu.common.data.machines.GTMultiMachines;
import com.gregtechceu.gtceu.common.machine.multiblock.electric.ActiveTransformerMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.steam.SteamParallelMultiblockMachine;

import java.util.ArrayList;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.data.PftRecipeTypes;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * Single-block and multiblock machines registered under the {@code phoenixcore} namespace.
 */
public final class PftMachines {

    private PftMachines() {}

    /** Forces the static initialisers below to run during machine registration. */
    public static void init() {}

    /** {@code "iron_spillway"} -&gt; {@code "Iron Spillway"}. */
    private static String title(String id) {
        StringBuilder out = new StringBuilder();
        // Splits on underscores and capitalises only the first letter of each part, so
        // "confectionery_fabricator" becomes "Confectionery Fabricator"; every part must be
        // non-empty, since an id such as "a__b" yields an empty part and charAt(0) throws.
        for (String part : id.split("_")) {
            // Adds a space only between parts, so the result has no leading or trailing space.
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }

    /** Looks up a block id for a multiblock pattern, failing if it is missing. */
    private static Block block(String id) {
        // The block registry hands back air for an unknown id rather than null, so comparing with
        // Blocks.AIR is how a missing block is detected; the check also rejects "minecraft:air"
        // itself, and a malformed id already fails inside ResourceLocation.parse.
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == Blocks.AIR) {
            throw new IllegalStateException("[PFT] pattern needs the block " + id + ", which does not exist");
        }
        return block;
    }

    // =====================================================================================================
    // Single-block machines (SimpleTieredMachine + a dedicated recipe type)
    // =====================================================================================================

    /** Builds one {@link com.gregtechceu.gtceu.api.machine.SimpleTieredMachine} per tier, all sharing {@code type}. */
    private static MachineEntry<MachineDefinition>[] simple(String name, GTRecipeTypeEntry type, String hullModel,
                                                            int... tiers) {
        // Every tier gets a SimpleTieredMachine with GTCEu's default tank size function and
        // non-perfect overclocking; the name is the tier's formatted voltage name plus the
        // title-cased id, so tier LV of "earth_sieve" shows LV followed by "Earth Sieve", and all
        // tiers use the same hull model.
        return PhoenixMachines.registerTieredMachines(name,
                (holder, tier) -> new SimpleTieredMachine(holder, tier, GTMachineUtils.defaultTankSizeFunction),
                (tier, builder) -> builder.langValue(GTValues.VNF[tier] + " " + title(name))
                        .rotationState(RotationState.NON_Y_AXIS)
                        .recipeType(type)
                        .recipeModifier(GTRecipeModifiers.OC_NON_PERFECT)
                        .workableTieredHullModel(ResourceLocation.parse(hullModel))
                        .register(),
                tiers);
    }

    /**
     * Each call registers one machine per listed tier; this one has three, LV through HV, and
     * shares its recipe type with LARGE_STEAM_SIEVE below.
     */
    public static final MachineEntry<MachineDefinition>[] EARTH_SIEVE = simple("earth_sieve",
            PftRecipeTypes.EARTH_SIEVE, "gtceu:block/machines/sifter", GTValues.LV, GTValues.MV, GTValues.HV);

    public static final MachineEntry<MachineDefinition>[] THERMO_GENERATOR = simple("thermo_generator",
            PftRecipeTypes.THERMO_GENERATOR, "gtceu:block/machines/thermal_centrifuge", GTValues.LV, GTValues.MV, GTValues.HV);

    /**
     * Unlike the LV to HV machines around it, this one starts at IV and covers IV, LuV and ZPM.
     */
    public static final MachineEntry<MachineDefinition>[] CONFECTIONERY_FABRICATOR = simple("confectionery_fabricator",
            PftRecipeTypes.CONFECTIONERY_FABRICATOR, "gtceu:block/machines/thermal_centrifuge", GTValues.IV, GTValues.LuV, GTValues.ZPM);

    public static final MachineEntry<MachineDefinition>[] EMBER_IGNITER = simple("ember_igniter",
            PftRecipeTypes.EMBER_IGNITER, "gtceu:block/machines/sifter", GTValues.LV, GTValues.MV, GTValues.HV);

    public static final MachineEntry<MachineDefinition>[] LAPIDARY = simple("lapidary", PftRecipeTypes.LAPIDARY,
            "gtceu:block/machines/lathe", GTValues.LV, GTValues.MV, GTValues.HV);

    /**
     * Only one tier is listed, so this array holds a single ULV machine.
     */
    public static final MachineEntry<MachineDefinition>[] WATER_SOURCE = simple("water_source",
            PftRecipeTypes.WATER_SOURCE, "gtceu:block/machines/ore_washer", GTValues.ULV);

    // =====================================================================================================
    // Multiblocks
    // =====================================================================================================
    public static final MachineEntry<MultiblockMachineDefinition> GREENHOUSE = PhoenixRegistration.REGISTRATE
            .multiblock("greenhouse", WorkableElectricMultiblockMachine::new)
            .langValue("Greenhouse")
            .rotationState(RotationState.NON_Y_AXIS)
            .recipeType(PftRecipeTypes.GREENHOUSE)
            .recipeModifiers(GTRecipeModifiers.OC_NON_PERFECT, GTRecipeModifiers.BATCH_MODE)
            .appearanceBlock(GTBlocks.MACHINE_CASING_ULV)
            .pattern((definition) -> MultiblockPatternBuilder.start(RelativeDirection.FRONT, RelativeDirection.UP, RelativeDirection.LEFT)
                    .slice("0BBB0", "0BBB0", "0BBB0", "0BBB0")
                    .slice("BBBBB", "BDDDB", "B###B", "BGGGB")
                    .slice("BBBBB", "BDDDB", "B###B", "BGGGB")
                    .slice("BBBBB", "BDDDB", "B###B", "BGGGB")
                    .slice("0BBB0", "0BEB0", "0BBB0", "0BBB0")
                    .where('E', Predicates.controller(definition))
                    .where('D', Predicates.blocks(Blocks.DIRT))
                    .where('G', Predicates.blocks(GTBlocks.CASING_TEMPERED_GLASS.get()))
                    .where('B', Predicates.blocks(GTBlocks.MACHINE_CASING_ULV.get()).setMinGlobalLimited(5)
                            .or(Predicates.autoAbilities(definition.getRecipeTypes())))
                    .where('#', Predicates.any())
                    .where('0', Predicates.any())
                    .build())
            .workableCasingModel(ResourceLocation.parse("gtceu:block/casings/voltage/ulv/side"),
                    ResourceLocation.parse("gtceu:block/multiblock/implosion_compressor"))
            .register();

    /**
     * Three slices of three rows of three cells with a steel gearbox casing at the centre and
     * tempered glass around it; the 17 B cells take LV machine casing or any hatch whose ability
     * autoAbilities derives from the recipe types, and since at least 5 must be casing, at most 12
     * can be hatches. The greenhouse above follows the same casing-or-hatch rule with ULV casing,
     * plus dirt, glass and unconstrained '#' and '0' cells.
     */
    public static final MachineEntry<MultiblockMachineDefinition> CONSTRUCTION_CORE = PhoenixRegistration.REGISTRATE
            .multiblock("construction_core", WorkableElectricMultiblockMachine::new)
            .langValue("Construction Core")
            .rotationState(RotationState.NON_Y_AXIS)
            .recipeType(PftRecipeTypes.CONSTRUCTION_CORE)
            .recipeModifiers(GTRecipeModifiers.OC_NON_PERFECT, GTRecipeModifiers.BATCH_MODE)
            .appearanceBlock(GTBlocks.MACHINE_CASING_ULV)
            .pattern((definition) -> MultiblockPatternBuilder.start(RelativeDirection.FRONT, RelativeDirection.UP, RelativeDirection.LEFT)
                    .slice("BBB", "GGG", "BBB")
                    .slice("BBB", "GCG", "BBB")
                    .slice("BEB", "GGG", "BBB")
                    .where('E', Predicates.controller(definition))
                    .where('C', Predicates.blocks(GTBlocks.CASING_STEEL_GEARBOX.get()))
                    .where('G', Predicates.blocks(GTBlocks.CASING_TEMPERED_GLASS.get()))
                    .where('B', Predicates.blocks(GTBlocks.MACHINE_CASING_LV.get()).setMinGlobalLimited(5)
                            .or(Predicates.autoAbilities(definition.getRecipeTypes())))
                    .build())
            .workableCasingModel(ResourceLocation.parse("gtceu:block/casings/voltage/lv/side"),
                    ResourceLocation.parse("gtceu:block/multiblock/implosion_compressor"))
            .register();

    /**
     * B cells accept anything, so only the C, D and G cells and the controller constrain the
     * build: C takes steam machine casing or exactly one steam item input hatch, one steam hatch
     * and one steam item output hatch, so the 14 C cells hold those 3 hatches plus 11 casings,
     * above the minimum of 10. block() runs when the pattern lambda builds, so a missing gtceu
     * casing id throws there. Like the other steam multiblocks here, it constructs
     * SteamParallelMultiblockMachine with 4 and uses that class's recipe modifier.
     */
    public static final MachineEntry<MultiblockMachineDefinition> LARGE_STEAM_COMPRESSOR = PhoenixRegistration.REGISTRATE
            .multiblock("large_steam_compressor", holder -> new SteamParallelMultiblockMachine(holder, 4))
            .langValue("Large Steam Compressor")
            .rotationState(RotationState.NON_Y_AXIS)
            .recipeTypes(GTRecipeTypes.COMPRESSOR_RECIPES)
            .recipeModifiers(true, SteamParallelMultiblockMachine::recipeModifier)
            .appearanceBlock(GTBlocks.CASING_BRONZE_BRICKS)
            .pattern((definition) -> MultiblockPatternBuilder.start(RelativeDirection.FRONT, RelativeDirection.UP, RelativeDirection.LEFT)
                    .slice("BCCCB", "BBCBB", "BBBBB", "BBBBB")
                    .slice("CDDDC", "BDBDB", "BBDBB", "BBBBB")
                    .slice("CDDDC", "CBBBC", "BDDDB", "BBGBB")
                    .slice("CDDDC", "BDBDB", "BBDBB", "BBBBB")
                    .slice("BCCCB", "BBHBB", "BBBBB", "BBBBB")
                    .where('B', Predicates.any())
                    .where('C', Predicates.blocks(block("gtceu:steam_machine_casing")).setMinGlobalLimited(10)
                            .or(Predicates.abilities(PartAbility.STEAM_IMPORT_ITEMS).setExactLimit(1))
                            .or(Predicates.abilities(PartAbility.STEAM).setExactLimit(1))
                            .or(Predicates.abilities(PartAbility.STEAM_EXPORT_ITEMS).setExactLimit(1)))
                    .where('D', Predicates.blocks(block("gtceu:industrial_steam_casing")))
                    .where('G', Predicates.blocks(block("gtceu:bronze_machine_casing")))
                    .where('H', Predicates.controller(definition))
                    .build())
            .workableCasingModel(ResourceLocation.parse("gtceu:block/casings/steam/bronze/bottom"),
                    ResourceLocation.parse("gtceu:block/machines/compressor"))
            .register();

    /**
     * Runs the same EARTH_SIEVE recipes as the single-block sieves. Its 56 C cells need at least
     * 10 steam machine casings; the hatch limits are only maxima, one steam item input, one steam
     * and up to six steam item outputs, so the pattern itself demands none of them. B cells are
     * bronze firebox casings and D cells steel frames, all looked up through block().
     */
    public static final MachineEntry<MultiblockMachineDefinition> LARGE_STEAM_SIEVE = PhoenixRegistration.REGISTRATE
            .multiblock("large_steam_sieve", holder -> new SteamParallelMultiblockMachine(holder, 4))
            .langValue("Large Steam Sieve")
            .rotationState(RotationState.NON_Y_AXIS)
            .recipeTypes(PftRecipeTypes.EARTH_SIEVE)
            .recipeModifiers(true, SteamParallelMultiblockMachine::recipeModifier)
            .appearanceBlock(GTBlocks.CASING_PRIMITIVE_BRICKS)
            .pattern((definition) -> MultiblockPatternBuilder.start(RelativeDirection.FRONT, RelativeDirection.UP, RelativeDirection.LEFT)
                    .slice("BBBBB", "CCCCC", "CCCCC", "CCCCC")
                    .slice("BCCCB", "CDDDC", "CDDDC", "CDDDC")
                    .slice("BCCCB", "CDDDC", "CDDDC", "CDDDC")
                    .slice("BCCCB", "CDDDC", "CDDDC", "CDDDC")
                    .slice("BBBBB", "CCECC", "CCCCC", "CCCCC")
                    .where('B', Predicates.blocks(block("gtceu:bronze_firebox_casing")))
                    .where('C', Predicates.blocks(block("gtceu:steam_machine_casing")).setMinGlobalLimited(10)
                            .or(Predicates.abilities(PartAbility.STEAM_IMPORT_ITEMS).setMaxGlobalLimited(1))
                            .or(Predicates.abilities(PartAbility.STEAM).setMaxGlobalLimited(1))
                            .or(Predicates.abilities(PartAbility.STEAM_EXPORT_ITEMS).setMaxGlobalLimited(6)))
                    .where('E', Predicates.controller(definition))
                    .where('D', Predicates.blocks(block("gtceu:steel_frame")))
                    .build())
            .workableCasingModel(ResourceLocation.parse("gtceu:block/casings/steam/bronze/bottom"),
                    ResourceLocation.parse("gtceu:block/machines/sifter"))
            .register();

    /**
     * Keys here are lowercase: the 20 d cells need at least 4 steam machine casings and allow at
     * most one of each steam hatch kind, a bronze gearbox sits at f in the central slice with two
     * air cells g beside it in the same slice, and b accepts anything. The c frame is looked up
     * under the phoenixcore namespace, so it must be registered before this pattern is built or
     * block() throws.
     */
    public static final MachineEntry<MultiblockMachineDefinition> LARGE_STEAM_SIFTER = PhoenixRegistration.REGISTRATE
            .multiblock("large_steam_sifter",
                    holder -> new SteamParallelMultiblockMachine(holder, 4))
            .langValue("Large Steam Sifter")
            .tooltips(Component.translatable("gtultimate.custom.tooltip_large_steam_sifter"))
            .rotationState(RotationState.NON_Y_AXIS)
            .recipeTypes(GTRecipeTypes.SIFTER_RECIPES)
            .recipeModifiers(true, SteamParallelMultiblockMachine::recipeModifier)
            .appearanceBlock(GTBlocks.CASING_PRIMITIVE_BRICKS)
            .pattern((definition) -> MultiblockPatternBuilder.start(RelativeDirection.FRONT, RelativeDirection.UP,
                    RelativeDirection.LEFT)
                    .slice("aaaaa", "bcbcb", "bbbbb", "bbbbb")
                    .slice("addda", "ccdcc", "bcdcb", "bbdbb")
                    .slice("addda", "bdfdb", "bdgdb", "bdgdb")
                    .slice("addda", "ccecc", "bcdcb", "bbdbb")
                    .slice("aaaaa", "bcbcb", "bbbbb", "bbbbb")
                    .where('a', Predicates.blocks(block("gtceu:industrial_steam_casing")))
                    .where('b', Predicates.any())
                    .where('c', Predicates.blocks(block("phoenixcore:fiery_bronze_frame")))
                    .where('d', Predicates.blocks(block("gtceu:steam_machine_casing"))
                            .setMinGlobalLimited(4)
                            .or(Predicates.abilities(
                                    PartAbility.STEAM_IMPORT_ITEMS).setMaxGlobalLimited(1))
                            .or(Predicates.abilities(
                                    PartAbility.STEAM).setMaxGlobalLimited(1))
                            .or(Predicates.abilities(
                                    PartAbility.STEAM_EXPORT_ITEMS).setMaxGlobalLimited(1)))
                    .where('e', Predicates.controller(definition))
                    .where('f', Predicates.blocks(GTBlocks.CASING_BRONZE_GEARBOX.get()))
                    .where('g', Predicates.air())
                    .build())
            .workableCasingModel(ResourceLocation.parse("gtceu:block/casings/steam/bronze/bottom"),
                    ResourceLocation.parse("gtceu:block/machines/sifter"))
            .register();

    /**
     * Replaces every structure pattern of {@code gtceu:active_transformer} with a 3x3x3 pattern of high power
     * casings (or hatches) around a conductive honey coil.
     */
    @EventBusSubscriber(modid = "phoenixcore", bus = EventBusSubscriber.Bus.MOD)
    public static final class ActiveTransformerOverride {
        private ActiveTransformerOverride() {}

        /**
         * Listens on the mod event bus for common setup; by then GTCEu's machine definitions are
         * registered, so ACTIVE_TRANSFORMER.get() resolves.
         */
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // enqueueWork defers the swap to the main thread after parallel setup, so the
            // definition's pattern map is not written from a setup worker thread.
            event.enqueueWork(() -> {
                MultiblockMachineDefinition definition = GTMultiMachines.ACTIVE_TRANSFORMER.get();
                // Memoized so the pattern is built only on first use and every key then receives
                // the same instance. The 25 X cells take high power casing or the active
                // transformer's hatch predicates, with at least 12 casings, leaving room for up to
                // 13 hatches; the single centre cell must be a conductive honey coil.
                Supplier<IBlockPattern> pattern = Suppliers.memoize(() -> MultiblockPatternBuilder
                        .start(RelativeDirection.FRONT, RelativeDirection.UP, RelativeDirection.LEFT)
                        .slice("XXX", "XXX", "XXX")
                        .slice("XXX", "XCX", "XXX")
                        .slice("XXX", "XSX", "XXX")
                        .where('S', Predicates.controller(definition))
                        .where('X', Predicates.blocks(GTBlocks.HIGH_POWER_CASING.get())
                                .setMinGlobalLimited(12)
                                .or(ActiveTransformerMachine.getHatchPredicates()))
                        .where('C', Predicates.blocks(PhoenixBlocks.CONDUCTIVE_HONEY_COIL.get()))
                        .build());
                // Walks a copy of the current keys rather than the live key set while
                // setStructurePattern writes to the definition; the factory ignores its argument,
                // so every existing key maps to the shared pattern, and with no keys nothing
                // changes.
                new ArrayList<>(definition.getStructurePatterns().keySet())
                        .forEach(key -> definition.setStructurePattern(key, definition2 -> pattern.get()));
            });
        }
    }
}
