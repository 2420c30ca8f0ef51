/*
 * Registers the two Astral recipe types, the tiered thread and confluence hatch parts, the
 * Spinning Wheel and Loom multiblocks, and builds their recipes. Static initializers run in
 * textual order, so the hatch arrays are filled before either station is registered, and the
 * stations' pattern, through threadHatches(), accepts every hatch block. init() is empty; calling
 * it only loads the class so all of this runs.
 */
package net.miterix.core.integration.astral;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;

import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.level.block.Block;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.data.materials.AstralMaterials;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.astral.puzzle.AstralCalibratedMachine;
import net.miterix.core.integration.astral.skein.AstralConfluenceHatchMachine;
import net.miterix.core.integration.astral.skein.AstralLoomMachine;
import net.miterix.core.integration.astral.skein.AstralSpinningWheelMachine;
import net.miterix.core.integration.astral.skein.AstralThreadHatchPartMachine;

/**
 * The Astral machines: the Spinning Wheel and the Loom, which run only once calibrated on their star chart (aligned,
 * in 0.85 of the time), their thread hatches IV to ZPM and the confluence hatch, and their weaving recipes.
 */
public final class AstralMachines {

    /**
     * The two recipe types are registered before the static block and the stations, which
     * reference them as each station's recipe type.
     */
    public static final GTRecipeTypeEntry SPINNING_RECIPES = PhoenixRegistration.REGISTRATE.recipeType("astral_spinning_wheel");
    public static final GTRecipeTypeEntry WEAVING_RECIPES = PhoenixRegistration.REGISTRATE.recipeType("astral_loom");

    /**
     * Sized ZPM + 1 so a GTValues tier constant is its own index; only the slots the static block
     * fills hold entries, and the rest stay null.
     */
    @SuppressWarnings("unchecked")
    public static final MachineEntry<MachineDefinition>[] ASTRAL_THREAD_HATCH_INPUT = new MachineEntry[GTValues.ZPM + 1];
    @SuppressWarnings("unchecked")
    public static final MachineEntry<MachineDefinition>[] ASTRAL_THREAD_HATCH_OUTPUT = new MachineEntry[GTValues.ZPM + 1];
    @SuppressWarnings("unchecked")
    public static final MachineEntry<MachineDefinition>[] ASTRAL_CONFLUENCE_HATCH = new MachineEntry[GTValues.ZPM + 1];

    static {
        // Both thread hatch directions are made for each tier tiersBetween yields between IV and
        // ZPM; the same tier also goes into the part factory.
        for (int tier : GTValues.tiersBetween(GTValues.IV, GTValues.ZPM)) {
            ASTRAL_THREAD_HATCH_INPUT[tier] = part("astral_thread_hatch_input", tier, "Astral Thread Input Hatch",
                    info -> new AstralThreadHatchPartMachine(info, tier, IO.IN));
            ASTRAL_THREAD_HATCH_OUTPUT[tier] = part("astral_thread_hatch_output", tier, "Astral Thread Output Hatch",
                    info -> new AstralThreadHatchPartMachine(info, tier, IO.OUT));
        }
        // The confluence hatch exists only at IV, so every other slot of its array stays null.
        ASTRAL_CONFLUENCE_HATCH[GTValues.IV] = part("astral_confluence_hatch", GTValues.IV, "Astral Confluence Hatch",
                info -> new AstralConfluenceHatchMachine(info, GTValues.IV));
    }

    /**
     * Declared after the static block so the hatch arrays are already filled when station builds
     * its pattern.
     */
    public static final MachineEntry<MultiblockMachineDefinition> ASTRAL_SPINNING_WHEEL =
            station("astral_spinning_wheel", "Astral Spinning Wheel", AstralSpinningWheelMachine::new, SPINNING_RECIPES);
    public static final MachineEntry<MultiblockMachineDefinition> ASTRAL_LOOM =
            station("astral_loom", "Astral Loom", AstralLoomMachine::new, WEAVING_RECIPES);

    private AstralMachines() {}

    public static void init() {}

    /**
     * The registry id is the id plus the lowercased tier name, e.g. "astral_thread_hatch_input" at
     * IV becomes "astral_thread_hatch_input_iv", and the display name is prefixed with the tier
     * name.
     */
    private static MachineEntry<MachineDefinition> part(String id, int tier, String name,
            Function<BlockEntityCreationInfo, ? extends MetaMachine> factory) {
        return PhoenixRegistration.REGISTRATE.machine(id + "_" + GTValues.VN[tier].toLowerCase(Locale.ROOT), factory)
                .langValue(GTValues.VN[tier] + " " + name)
                .tier(tier)
                .register();
    }

    /** A 3x3x3 of Naquadah Alloy casing, its hatches and buses in the floor. */
    private static MachineEntry<MultiblockMachineDefinition> station(String id, String name,
            Function<BlockEntityCreationInfo, ? extends MetaMachine> factory, GTRecipeTypeEntry recipeType) {
        // Each slice's first row is "FFF", so together they form one 3x3 face holding the
        // controller at S and every hatch or bus; the middle slice's centre is the one air block.
        // Energy inputs are limited to one or two across the structure, while item, fluid and
        // thread hatches have no limit here.
        return PhoenixRegistration.REGISTRATE.multiblock(id, factory)
                .langValue(name)
                .recipeType(recipeType)
                .recipeModifiers(AstralCalibratedMachine::alignedModifier)
                .rotationState(RotationState.NON_Y_AXIS)
                .appearanceBlock(PhoenixBlocks.MACHINE_CASING_NAQUADAH_ALLOY)
                .pattern(definition -> MultiblockPatternBuilder.start()
                        .slice("FFF", "CCC", "CCC")
                        .slice("FFF", "C C", "CCC")
                        .slice("FSF", "CCC", "CCC")
                        .where('S', Predicates.controller(definition))
                        .where('C', Predicates.blocks(PhoenixBlocks.MACHINE_CASING_NAQUADAH_ALLOY.get()))
                        .where('F', Predicates.blocks(PhoenixBlocks.MACHINE_CASING_NAQUADAH_ALLOY.get())
                                .or(Predicates.abilities(PartAbility.INPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                                .or(Predicates.abilities(PartAbility.IMPORT_ITEMS, PartAbility.EXPORT_ITEMS,
                                        PartAbility.IMPORT_FLUIDS, PartAbility.EXPORT_FLUIDS))
                                .or(Predicates.blocks(threadHatches())))
                        .where(' ', Predicates.air())
                        .build())
                .register();
    }

    /**
     * Walks all three arrays and keeps only the filled slots, so tiers without a hatch are skipped
     * before get() would be called on them.
     */
    private static Block[] threadHatches() {
        return Stream.of(ASTRAL_THREAD_HATCH_INPUT, ASTRAL_THREAD_HATCH_OUTPUT, ASTRAL_CONFLUENCE_HATCH)
                .flatMap(Stream::of)
                .filter(entry -> entry != null)
                .map(entry -> entry.get().getBlock())
                .toArray(Block[]::new);
    }

    /** The weaving: filament spun into Skein on the wheel, Skein woven into Ensorcelled Weave on the loom. */
    public static void weavingRecipes(RecipeOutput provider) {
        // Four filament dust become 144 mB of Skein in 400 ticks at LuV voltage.
        SPINNING_RECIPES.recipeBuilder(PhoenixCore.id("skein"))
                .inputItems(TagPrefix.dust, AstralMaterials.ASTRAL_FILAMENT, 4)
                .outputFluids(AstralMaterials.SKEIN.getFluid(144))
                .duration(400)
                .EUt(GTValues.VA[GTValues.LuV])
                .save(provider);
        // A weave takes 4608 mB of Skein, which is 4608 / 144 = 32 spinning runs, or 128 filament
        // dust, for 144 mB of Ensorcelled Weave over 600 ticks at ZPM voltage.
        WEAVING_RECIPES.recipeBuilder(PhoenixCore.id("ensorcelled_weave"))
                .inputFluids(AstralMaterials.SKEIN.getFluid(4608))
                .outputFluids(AstralMaterials.ENSORCELLED_WEAVE.getFluid(144))
                .duration(600)
                .EUt(GTValues.VA[GTValues.ZPM])
                .save(provider);
    }
}
