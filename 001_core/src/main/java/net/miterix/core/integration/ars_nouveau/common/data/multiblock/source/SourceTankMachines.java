/*
 * Registers three tiers of a multiblock source tank and the block patterns each must match to
 * form. Each public field calls register once, during class initialization, with a capacity, a
 * maximum consumption and a pattern method; register wires these into a
 * SourceMultiblockTankMachine factory and the registrate builder. The three pattern methods all
 * read their slices through the same start() orientation and draw on the shared predicates
 * frame(), fiberWithHatches() and named(). A pattern method receives the machine definition so its
 * controller character can match this machine's own controller block.
 */
package net.miterix.core.integration.ars_nouveau.common.data.multiblock.source;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.multiblock.MultiPredicate;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.IBlockPattern;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.multiblock.util.RelativeDirection;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.miterix.core.api.machine.PhoenixPartAbility;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.data.materials.PhoenixProgressionMaterials;
import net.miterix.core.common.registry.PhoenixRegistration;

public final class SourceTankMachines {

    private SourceTankMachines() {}

    /**
     * Each tier multiplies both numbers by ten, so capacity divided by maximum consumption stays
     * 50,000 for all three (5,000,000 / 100 = 500,000,000 / 10,000). Capacity is an int, so
     * 500,000,000 is near its range; one more tenfold tier would pass Integer.MAX_VALUE.
     */
    public static final MachineEntry<MultiblockMachineDefinition> SOURCE_TANK_T1 = register(
            "source_tank_t1", "Source Tank Mk I", 5_000_000, 100, SourceTankMachines::patternT1);
    public static final MachineEntry<MultiblockMachineDefinition> SOURCE_TANK_T2 = register(
            "source_tank_t2", "Source Tank Mk II", 50_000_000, 1_000, SourceTankMachines::patternT2);
    public static final MachineEntry<MultiblockMachineDefinition> SOURCE_TANK_T3 = register(
            "source_tank_t3", "Source Tank Mk III", 500_000_000, 10_000, SourceTankMachines::patternT3);

    /**
     * Empty on purpose: any call to this static method makes the JVM initialize the class, which
     * runs the three register calls in the field initializers above.
     */
    public static void init() {}

    /**
     * The machine factory lambda captures capacity and maxConsumption, so every machine instance
     * built for this definition gets that tier's values. Capacity is also passed as the argument
     * of the storage tooltip, so the shown number matches the real one.
     */
    private static MachineEntry<MultiblockMachineDefinition> register(String id,
                                                                      String name,
                                                                      int capacity,
                                                                      int maxConsumption,
                                                                      Function<MultiblockMachineDefinition, IBlockPattern> pattern) {
        return PhoenixRegistration.REGISTRATE.multiblock(id,
                        holder -> new SourceMultiblockTankMachine(holder, capacity, maxConsumption))
                .langValue(name)
                .tooltips(
                        Component.translatable("phoenixcore.machine.multiblock.source_tank.tooltip"),
                        Component.translatable("phoenixcore.universal.tooltip.source_storage_capacity", capacity)
                )
                .rotationState(RotationState.ALL)
                .recipeType(GTRecipeTypes.DUMMY_RECIPES)
                .pattern(pattern::apply)
                .appearanceBlock(PhoenixBlocks.SOURCE_FIBER_MACHINE_CASING)
                .workableCasingModel(
                        ResourceLocation.fromNamespaceAndPath("phoenixcore", "block/casings/multiblock/machine_casing_source_fiber_mesh"),
                        GTCEu.id("block/multiblock/multiblock_tank"))
                .register();
    }

    /**
     * Every pattern uses these same three relative directions, so slices, their rows and the
     * characters in a row are read the same way in all three tiers; changing them here reorients
     * every tier at once.
     */
    private static MultiblockPatternBuilder start() {
        return MultiblockPatternBuilder.start(RelativeDirection.BACK, RelativeDirection.UP, RelativeDirection.RIGHT);
    }

    /**
     * Looks up a block that another mod adds, by its "namespace:path" id. Vanilla's block registry
     * is defaulted and returns air for an unknown id, so the air check is what catches a missing
     * block. The exception is thrown while the pattern is built, not when a player checks the
     * structure.
     */
    private static MultiPredicate named(String id) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == null || block == net.minecraft.world.level.block.Blocks.AIR) {
            throw new IllegalStateException("Missing block for the source tank pattern: " + id);
        }
        return Predicates.blocks(block);
    }

    private static MultiPredicate frame() {
        // Matches only the frame block made from the source imbued titanium material, looked up
        // through ChemicalHelper with the frame tag prefix.
        return Predicates.blocks(ChemicalHelper.getBlock(TagPrefix.frameGt, PhoenixProgressionMaterials.SOURCE_IMBUED_TITANIUM));
    }

    /**
     * Each position using this predicate may hold the fiber casing or one of three hatches. Each
     * hatch ability has an exact limit of one, so a formed structure needs exactly one source
     * input, one maintenance and one source output hatch among these positions, with casing in all
     * the rest.
     */
    private static MultiPredicate fiberWithHatches() {
        return Predicates.blocks(PhoenixBlocks.SOURCE_FIBER_MACHINE_CASING.get())
                .or(Predicates.abilities(PhoenixPartAbility.SOURCE_INPUT).setExactLimit(1))
                .or(Predicates.abilities(PartAbility.MAINTENANCE).setExactLimit(1))
                .or(Predicates.abilities(PhoenixPartAbility.SOURCE_OUTPUT).setExactLimit(1));
    }

    /**
     * Three slices of four rows of three characters. Counting 'c' gives 8 + 6 + 8 = 22 positions,
     * so with the three required hatches, 19 are fiber casing. The single void prism 'e' sits in
     * the middle slice between two tempered glass blocks.
     */
    private static IBlockPattern patternT1(MultiblockMachineDefinition definition) {
        return start()
                .slice(new String[]{
                        "aba",
                        "ccc",
                        "cfc",
                        "ccc"
                })
                .slice(new String[]{
                        "bbb",
                        "ccc",
                        "ded",
                        "ccc"
                })
                .slice(new String[]{
                        "aba",
                        "ccc",
                        "cdc",
                        "ccc"
                })
                .where('a', frame())
                .where('b', Predicates.air())
                .where('c', fiberWithHatches())
                .where('d', Predicates.blocks(GTBlocks.CASING_TEMPERED_GLASS.get()))
                .where('e', named("ars_nouveau:void_prism"))
                .where('f', Predicates.controller(definition))
                .build();
    }

    /**
     * Five slices of six rows of five characters, mirrored around the third slice, which holds the
     * titanium pipe casing 'h' between sourcestone. Slices two and four each place six void
     * prisms, twelve in all. Counting 'c' gives 14 + 7 + 6 + 7 + 15 = 49 positions. The first
     * slice has one fewer than the fifth because the controller 'i' takes one of its places.
     */
    private static IBlockPattern patternT2(MultiblockMachineDefinition definition) {
        return start()
                .slice(new String[]{
                        "aabaa",
                        "ccicc",
                        "cdddc",
                        "cdddc",
                        "cdddc",
                        "ccecc"
                })
                .slice(new String[]{
                        "abbba",
                        "ccccc",
                        "dfgfd",
                        "dfgfd",
                        "dfgfd",
                        "ceeec"
                })
                .slice(new String[]{
                        "bbcbb",
                        "ccccc",
                        "dghgd",
                        "dghgd",
                        "dghgd",
                        "eeeee"
                })
                .slice(new String[]{
                        "abbba",
                        "ccccc",
                        "dfgfd",
                        "dfgfd",
                        "dfgfd",
                        "ceeec"
                })
                .slice(new String[]{
                        "aabaa",
                        "ccccc",
                        "cdddc",
                        "cdddc",
                        "cdddc",
                        "ccecc"
                })
                .where('a', frame())
                .where('b', Predicates.air())
                .where('c', fiberWithHatches())
                .where('d', Predicates.blocks(GTBlocks.CASING_TEMPERED_GLASS.get()))
                .where('e', Predicates.blocks(GTBlocks.CASING_TITANIUM_STABLE.get()))
                .where('f', named("ars_nouveau:void_prism"))
                .where('g', named("ars_nouveau:sourcestone"))
                .where('h', Predicates.blocks(GTBlocks.CASING_TITANIUM_PIPE.get()))
                .where('i', Predicates.controller(definition))
                .build();
    }

    /**
     * Seven slices of nine rows of seven characters, mostly air. The grass blocks 'a' sit at two
     * opposite corners, in the first and last slice. Fiber casing with hatches is 'd' here rather
     * than 'c', and counts 3 + 7 + 9 + 9 + 9 + 8 + 3 = 48 positions. The second and sixth slices
     * differ only where the controller 'k' replaces one of them. The fourth slice alone holds the
     * vitalic sourcelink 'j', under two tungstensteel pipe casings.
     */
    private static IBlockPattern patternT3(MultiblockMachineDefinition definition) {
        return start()
                .slice(new String[]{
                        "bbbbbbb",
                        "bbbbbbb",
                        "bbbbbbb",
                        "bbbbbbb",
                        "bbbbbbb",
                        "bbbbbbb",
                        "bbcccbb",
                        "bbdddbb",
                        "bbbbbba"
                })
                .slice(new String[]{
                        "bbbebbb",
                        "bbbebbb",
                        "bbdkdbb",
                        "bbcfcbb",
                        "bbcfcbb",
                        "bbcccbb",
                        "bcccccb",
                        "bdddddb",
                        "bbgggbb"
                })
                .slice(new String[]{
                        "bbbbbbb",
                        "bbbbbbb",
                        "bdddddb",
                        "bchghcb",
                        "bchghcb",
                        "bcgggcb",
                        "ccebecc",
                        "ddebedd",
                        "bghhhgb"
                })
                .slice(new String[]{
                        "bebebeb",
                        "bebebeb",
                        "bdddddb",
                        "bfgegfb",
                        "bfgegfb",
                        "bcgggcb",
                        "ccbibcc",
                        "ddbibdd",
                        "bghjhgb"
                })
                .slice(new String[]{
                        "bbbbbbb",
                        "bbbbbbb",
                        "bdddddb",
                        "bchghcb",
                        "bchghcb",
                        "bcgggcb",
                        "ccebecc",
                        "ddebedd",
                        "bghhhgb"
                })
                .slice(new String[]{
                        "bbbebbb",
                        "bbbebbb",
                        "bbdddbb",
                        "bbcfcbb",
                        "bbcfcbb",
                        "bbcccbb",
                        "bcccccb",
                        "bdddddb",
                        "bbgggbb"
                })
                .slice(new String[]{
                        "abbbbbb",
                        "bbbbbbb",
                        "bbbbbbb",
                        "bbbbbbb",
                        "bbbbbbb",
                        "bbbbbbb",
                        "bbcccbb",
                        "bbdddbb",
                        "bbbbbbb"
                })
                .where('a', Predicates.blocks(Blocks.GRASS_BLOCK))
                .where('b', Predicates.air())
                .where('c', Predicates.blocks(GTBlocks.CASING_TUNGSTENSTEEL_ROBUST.get()))
                .where('d', fiberWithHatches())
                .where('e', frame())
                .where('f', Predicates.blocks(GTBlocks.CASING_TEMPERED_GLASS.get()))
                .where('g', named("ars_nouveau:sourcestone"))
                .where('h', named("ars_nouveau:void_prism"))
                .where('i', Predicates.blocks(GTBlocks.CASING_TUNGSTENSTEEL_PIPE.get()))
                .where('j', named("ars_nouveau:vitalic_sourcelink"))
                .where('k', Predicates.controller(definition))
                .build();
    }
}
