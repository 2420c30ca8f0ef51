package com.gregtechceu.gtceu.common.data;

import java.util.List;

import com.gregtechceu.gtceu.GTCEu;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Stand-in: GTCEu's casings and other blocks that the project names, each with its item. */
public final class GTBlocks {
    public static final BlockEntry<Block> MACHINE_CASING_ULV = casing("ulv_machine_casing", "ULV Machine Casing");
    public static final BlockEntry<Block> MACHINE_CASING_LV = casing("lv_machine_casing", "LV Machine Casing");
    public static final BlockEntry<Block> CASING_TEMPERED_GLASS = casing("tempered_glass", "Tempered Glass");
    public static final BlockEntry<Block> CASING_STEEL_GEARBOX = casing("steel_gearbox", "Steel Gearbox Casing");
    public static final BlockEntry<Block> CASING_BRONZE_GEARBOX = casing("bronze_gearbox", "Bronze Gearbox Casing");
    public static final BlockEntry<Block> CASING_BRONZE_BRICKS = casing("steam_machine_casing", "Bronze Machine Casing");
    public static final BlockEntry<Block> CASING_PRIMITIVE_BRICKS = casing("firebricks", "Firebricks");
    public static final BlockEntry<Block> HIGH_POWER_CASING = casing("high_power_casing", "High Power Casing");
    public static final BlockEntry<Block> SUPERCONDUCTING_COIL = casing("superconducting_coil", "Superconducting Coil Block");
    public static final BlockEntry<Block> FUSION_GLASS = casing("fusion_glass", "Fusion Glass");
    public static final BlockEntry<Block> CASING_STEEL_SOLID = casing("solid_machine_casing", "Solid Steel Machine Casing");
    public static final BlockEntry<Block> CASING_TITANIUM_STABLE = casing("stable_machine_casing", "Stable Titanium Machine Casing");
    public static final BlockEntry<Block> CASING_TITANIUM_PIPE = casing("titanium_pipe_casing", "Titanium Pipe Casing");
    public static final BlockEntry<Block> CASING_TUNGSTENSTEEL_ROBUST = casing("robust_machine_casing", "Robust Tungstensteel Machine Casing");
    public static final BlockEntry<Block> CASING_TUNGSTENSTEEL_PIPE = casing("tungstensteel_pipe_casing", "Tungstensteel Pipe Casing");

    static {
        // Named by id in the project's multiblock patterns.
        for (String id : List.of("industrial_steam_casing", "bronze_machine_casing", "bronze_firebox_casing", "steel_frame")) {
            casing(id, null);
        }
    }

    private GTBlocks() {}

    public static void init() {}

    private static BlockEntry<Block> casing(String id, String name) {
        var builder = GTCEu.REGISTRATE.block(id, Block::new).initialProperties(() -> Blocks.IRON_BLOCK);
        if (name != null) builder.lang(name);
        return builder.item().build().register();
    }
}
