/*
 * Registers the fission reactor parts (fuel rods, coolers, moderators and blankets) as blocks, and
 * links each one to its definition in the PhoenixAPI maps. init() holds four fixed lists of
 * private record definitions and runs the same chain for each entry. That chain creates the block
 * through PhoenixRegistration.REGISTRATE with a factory that captures the record, copies iron
 * block properties, forbids mob spawns, attaches a model from PhoenixFissionMachineModels, names
 * it and adds a BlockItem. The records implement the PhoenixAPI type interfaces and resolve their
 * textures through fission().
 */
package net.miterix.core.common.fission;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.util.entry.BlockEntry;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.phoenix_fission.api.PhoenixAPI;
import net.miterix.phoenix_fission.api.block.FissionBlanketBlock;
import net.miterix.phoenix_fission.api.block.FissionCoolerBlock;
import net.miterix.phoenix_fission.api.block.FissionFuelRodBlock;
import net.miterix.phoenix_fission.api.block.FissionModeratorBlock;
import net.miterix.phoenix_fission.api.block.iface.IFissionBlanketType;
import net.miterix.phoenix_fission.api.block.iface.IFissionCoolerType;
import net.miterix.phoenix_fission.api.block.iface.IFissionFuelRodType;
import net.miterix.phoenix_fission.api.block.iface.IFissionModeratorType;
import net.miterix.phoenix_fission.datagen.models.PhoenixFissionMachineModels;

import org.jetbrains.annotations.NotNull;

/**
 * Phoenix Core's fission reactor components: fuel rods, coolers, moderators and blankets.
 *
 * <p>Each definition is registered through Phoenix Fission's public
 * {@link PhoenixAPI} registries and given a block model via
 * {@link PhoenixFissionMachineModels}. Input/output tokens are item and fluid
 * registry keys.
 */
public final class PftFissionComponents {

    /**
     * A private constructor keeps this a static-only holder, so it can never be instantiated.
     */
    private PftFissionComponents() {}

    /**
     * Every record's getTexture goes through this method, so all textures resolve in the
     * phoenix_fission namespace. For example, fission("block/fission/coolers/cooler_ev") gives
     * phoenix_fission:block/fission/coolers/cooler_ev.
     */
    private static ResourceLocation fission(String path) {
        return ResourceLocation.fromNamespaceAndPath("phoenix_fission", path);
    }

    /**
     * Shorthand for a blanket output, with arguments in the order key, weight, instability. In
     * every blanket below, the output weights add up to 100, e.g. 70 + 20 + 10 for the uranium
     * blanket.
     */
    private static IFissionBlanketType.BlanketOutput out(String key, int weight, int instability) {
        return new IFissionBlanketType.BlanketOutput(key, weight, instability);
    }

    public static void init() {
        // Arguments follow the Rod fields: name, display, heat, fuel key, output key, ticks, tint.
        // For example, t1 has heat 10, takes gtceu:uranium_238_dust, gives gtceu:lead_dust and
        // runs 1200 ticks. Going up the tiers, heat rises from 10 to 380 while ticks fall from
        // 1200 to 700.
        List<Rod> rods = List.of(
                new Rod("t1_fuel_rod", "Tier 1 Fuel Rod", 10,
                        "gtceu:uranium_238_dust", "gtceu:lead_dust", 1200, -7356582),
                new Rod("t2_fuel_rod", "Tier 2 Fuel Rod", 25,
                        "gtceu:uranium_235_dust", "gtceu:uranium_238_dust", 1000, -10829937),
                new Rod("t3_fuel_rod", "Tier 3 Fuel Rod", 60,
                        "phoenixcore:u235_fuel_pellet", "gtceu:plutonium_239_dust", 900, -10838081),
                new Rod("t4_fuel_rod", "Tier 4 Fuel Rod", 150,
                        "phoenixcore:plutonium_241_fuel_pellet", "gtceu:plutonium_239_dust", 800, -7382337),
                new Rod("t5_fuel_rod", "Tier 5 Fuel Rod", 380,
                        "phoenixcore:u236_fuel_pellet", "gtceu:plutonium_241_dust", 700, -4236710)
        );
        for (Rod type : rods) {
            // The factory lambda captures the current record, so each block instance carries its
            // own definition. item(BlockItem::new).build() returns to the block builder before
            // register() is called.
            var entry = PhoenixRegistration.REGISTRATE.block(type.name(),
                            p -> new FissionFuelRodBlock(p, type))
                    .initialProperties(() -> Blocks.IRON_BLOCK)
                    .properties(p -> p.isValidSpawn(PftFissionComponents::never))
                    .blockstate(PhoenixFissionMachineModels.createFuelRodModel(type))
                    .lang(type.display())
                    .item(BlockItem::new).build().register();
            // The map stores entry::get as a supplier, so the block is fetched from the entry each
            // time the supplier is called, not when init runs.
            PhoenixAPI.FISSION_FUEL_RODS.put(type, entry::get);
        }

        // Arguments follow the Cooler fields: name, display, rated HU/t, coolant in, coolant out,
        // usage per tick, temperature, tint. For example, cooler_basic is rated at 20, turns
        // minecraft:water into gtceu:steam, uses 4 per tick and reports a temperature of 373.
        List<Cooler> coolers = List.of(
                new Cooler("cooler_basic", "Basic Cooler", 20,
                        "minecraft:water", "gtceu:steam", 4, 373, -4473925),
                new Cooler("cooler_ev", "EV Cooler", 300,
                        "gtceu:liquid_oxygen", "gtceu:oxygen", 3, 90, -5609729),
                new Cooler("cooler_iv", "IV Cooler", 750,
                        "gtceu:liquid_helium", "gtceu:helium", 2, 4, -10048820),
                new Cooler("cooler_luv", "LuV Cooler", 1900,
                        "gtceu:helium_3", "gtceu:helium", 2, 3, -39254)
        );
        for (Cooler type : coolers) {
            // This is the same chain as for rods, except the blockstate comes from
            // createActiveCoolerModel.
            var entry = PhoenixRegistration.REGISTRATE.block(type.name(),
                            p -> new FissionCoolerBlock(p, type))
                    .initialProperties(() -> Blocks.IRON_BLOCK)
                    .properties(p -> p.isValidSpawn(PftFissionComponents::never))
                    .blockstate(PhoenixFissionMachineModels.createActiveCoolerModel(type))
                    .lang(type.display())
                    .item(BlockItem::new).build().register();
            PhoenixAPI.FISSION_COOLERS.put(type, entry::get);
        }

        // Arguments are name, display, EU boost, fuel discount and tint. For example, graphite
        // gives boost 10 and discount 5. The heat multiplier and parallel bonus are fixed in the
        // record, not set here.
        List<Moderator> moderators = List.of(
                new Moderator("graphite_moderator", "Graphite Moderator", 10, 5, -11184811),
                new Moderator("beryllium_moderator", "Beryllium Moderator", 20, 10, -6702200),
                new Moderator("heavy_water_moderator", "Heavy Water Moderator", 35, 15, -11167267),
                new Moderator("niobium_sic_moderator", "Niobium-SiC Moderator", 50, 25, -7838004)
        );
        for (Moderator type : moderators) {
            var entry = PhoenixRegistration.REGISTRATE.block(type.name(),
                            p -> new FissionModeratorBlock(p, type))
                    .initialProperties(() -> Blocks.IRON_BLOCK)
                    .properties(p -> p.isValidSpawn(PftFissionComponents::never))
                    .blockstate(PhoenixFissionMachineModels.createFissionModeratorModel(type))
                    .lang(type.display())
                    .item(BlockItem::new).build().register();
            PhoenixAPI.FISSION_MODERATORS.put(type, entry::get);
        }

        // Arguments are name, display, tier, tint, required fuel key, ticks, input key and
        // outputs. Each blanket's required fuel key equals the fuel key of the rod with the same
        // tier number; the uranium blanket (tier 2), for example, needs gtceu:uranium_235_dust
        // like t2_fuel_rod. That blanket consumes gtceu:uranium_238_dust over 2400 ticks.
        List<Blanket> blankets = List.of(
                new Blanket("thorium_blanket", "Thorium Blanket", 1, -9737365,
                        "gtceu:uranium_238_dust", 2400, "gtceu:thorium_dust",
                        List.of(out("phoenixcore:uranium_233_dust", 100, 1))),
                new Blanket("uranium_blanket", "Uranium Blanket", 2, -10829937,
                        "gtceu:uranium_235_dust", 2400, "gtceu:uranium_238_dust",
                        List.of(
                                out("gtceu:plutonium_239_dust", 70, 1),
                                out("gtceu:plutonium_241_dust", 20, 3),
                                out("gtceu:neptunium_dust", 10, 4))),
                new Blanket("neptunium_blanket", "Neptunium Blanket", 3, -10838081,
                        "phoenixcore:u235_fuel_pellet", 2000, "gtceu:neptunium_dust",
                        List.of(out("gtceu:plutonium_239_dust", 60, 1),
                                out("gtceu:americium_dust", 40, 3))),
                new Blanket("plutonium_blanket", "Plutonium Blanket", 4, -7382337,
                        "phoenixcore:plutonium_241_fuel_pellet", 1800, "gtceu:plutonium_239_dust",
                        List.of(out("gtceu:plutonium_241_dust", 60, 1),
                                out("gtceu:americium_dust", 30, 3),
                                out("gtceu:curium_dust", 10, 4))),
                new Blanket("americium_blanket", "Americium Blanket", 5, -4236710,
                        "phoenixcore:u236_fuel_pellet", 1600, "gtceu:americium_dust",
                        List.of(out("gtceu:curium_dust", 100, 2)))
        );
        for (Blanket type : blankets) {
            // The blockstate for blankets is built by createBlanketRodModel.
            var entry = PhoenixRegistration.REGISTRATE.block(type.name(),
                            p -> new FissionBlanketBlock(p, type))
                    .initialProperties(() -> Blocks.IRON_BLOCK)
                    .properties(p -> p.isValidSpawn(PftFissionComponents::never))
                    .blockstate(PhoenixFissionMachineModels.createBlanketRodModel(type))
                    .lang(type.display())
                    .item(BlockItem::new).build().register();
            // As with the other groups, the map key is the record itself and the value is a lazy
            // supplier of the block.
            PhoenixAPI.FISSION_BLANKETS.put(type, entry::get);
        }
    }

    /** Fission components are machinery, not mobs: no spawning on them. */
    private static boolean never(BlockState state, BlockGetter level, BlockPos pos,
            EntityType<?> type) {
        // Returns false for every state, position and entity type. Passed to isValidSpawn, it
        // stops mobs from spawning on any of these blocks.
        return false;
    }

    /**
     * Every getter returns its field directly, except getAmountPerCycle, which is fixed at 1 for
     * all rods.
     */
    private record Rod(
            String name, String display, int heat, String fuel, String output, int ticks, int tint
    ) implements IFissionFuelRodType {
        @NotNull @Override public String getName() { return name; }
        @Override public int getTintColor() { return tint; }
        @Override public int getBaseHeatProduction() { return heat; }
        @NotNull @Override public String getFuelKey() { return fuel; }
        @NotNull @Override public String getOutputKey() { return output; }
        @Override public int getDurationTicks() { return ticks; }
        @Override public int getAmountPerCycle() { return 1; }
        /**
         * The name doubles as the texture file name, e.g. t3_fuel_rod gives
         * phoenix_fission:block/fission/fuel_rods/t3_fuel_rod.
         */
        @Override public net.minecraft.resources.ResourceLocation getTexture() {
            return fission("block/fission/fuel_rods/" + name);
        }
    }

    /**
     * ratedHUt is stored as an int and widened to double by getRatedCoolingHUt.
     */
    private record Cooler(
            String name, String display, int ratedHUt, String coolantIn, String coolantOut,
            int perTick, int temperature, int tint
    ) implements IFissionCoolerType {
        @NotNull @Override public String getName() { return name; }
        @Override public int getTintColor() { return tint; }
        @Override public int getCoolerTemperature() { return temperature; }
        @NotNull @Override public String getRequiredCoolantMaterialId() { return coolantIn; }
        @NotNull @Override public String getOutputCoolantFluidId() { return coolantOut; }
        @Override public int getCoolantUsagePerTick() { return perTick; }
        @Override public double getRatedCoolingHUt() { return ratedHUt; }
        @Override public net.minecraft.resources.ResourceLocation getTexture() {
            // The cooler name also selects the texture under block/fission/coolers.
            return fission("block/fission/coolers/" + name);
        }
    }

    /**
     * Only the EU boost and fuel discount vary between moderators. Every moderator reports a heat
     * multiplier of 1.0 and no parallel bonus.
     */
    private record Moderator(String name, String display, int euBoost, int fuelDiscount, int tint)
            implements IFissionModeratorType {
        @NotNull @Override public String getName() { return name; }
        @Override public int getTintColor() { return tint; }
        @Override public int getEUBoost() { return euBoost; }
        @Override public int getFuelDiscount() { return fuelDiscount; }
        @Override public double getHeatMultiplier() { return 1.0; }
        @Override public int getParallelBonus() { return 0; }
        @Override public net.minecraft.resources.ResourceLocation getTexture() {
            return fission("block/fission/moderators/" + name);
        }
    }

    /**
     * Each blanket cycle handles an amount of 1. getInputKey names the consumed material, and
     * getRequiredFuelKey names a separate fuel key.
     */
    private record Blanket(
            String name, String display, int tier, int tint, String requiredFuel, int ticks,
            String input, List<IFissionBlanketType.BlanketOutput> outputs
    ) implements IFissionBlanketType {
        @NotNull @Override public String getName() { return name; }
        @Override public int getTintColor() { return tint; }
        @NotNull @Override public String getRequiredFuelKey() { return requiredFuel; }
        @Override public int getDurationTicks() { return ticks; }
        @Override public int getAmountPerCycle() { return 1; }
        @NotNull @Override public String getInputKey() { return input; }
        /**
         * Returns the stored list as it is. The lists built in init come from List.of, so callers
         * cannot modify them.
         */
        @NotNull @Override public List<IFissionBlanketType.BlanketOutput> getOutputs() { return outputs; }
        @NotNull @Override public net.minecraft.resources.ResourceLocation getTexture() {
            return fission("block/fission/blankets/" + name);
        }
    }
}
