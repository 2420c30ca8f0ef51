package net.miterix.core.common.machine.multiblock.electric;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * The {@link net.miterix.core.common.machine.multiblock.electric.AetherCrucibleMachine Aether
 * Crucible}'s resonance catalysts. Clicking a catalyst hatch with one begins a short logic code
 * (Mastermind style). Crack it and the resonance turns on for a set amount of work; fail and the
 * item stays with you. The item is consumed only on a crack.
 */
public final class AetherCatalysts {

    /**
     * Never instantiated; everything here is static.
     */
    private AetherCatalysts() {}

    /** One catalyst grade: tier 1..3, displayed name, code length, glyph pool, tries, boost ticks. */
    public record Grade(int tier, String name, int codeLength, int glyphs, int attempts, int boostTicks) {}

    /** The grades; tier order is easy to hard. Codes are 3..5 glyphs from a pool of 4..6, 8..9 tries. */
    public static final Grade[] GRADES = {
        new Grade(1, "Lesser", 3, 4, 8, 6_000), // about 5 minutes of work
        new Grade(2, "Greater", 4, 5, 8, 24_000), // about 20 minutes
        new Grade(3, "Perfect", 5, 6, 9, 72_000), // about an hour
    };

    /** Which item id is which grade. */
    private static final Map<String, Integer> ITEMS = Map.of(
            "minecraft:amethyst_shard", 1,
            "minecraft:echo_shard", 2,
            "minecraft:nether_star", 3);

    /** The glyphs a code draws from, in order. */
    public static final String GLYPHS = "ABCDEF";

    public static Grade grade(int tier) {
        // Out-of-range tiers are clamped rather than rejected: grade(0) gives Lesser, grade(9)
        // gives Perfect.
        return GRADES[Math.max(1, Math.min(GRADES.length, tier)) - 1];
    }

    /** 1..3 for a catalyst item, 0 for anything else. */
    public static int tierOf(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        // Matched on the full registry id, so any item not listed in ITEMS gives 0.
        return ITEMS.getOrDefault(
                BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), 0);
    }

    /** The item for a grade, for help text. */
    public static String itemOf(int tier) {
        // Scans the three entries. Returns "?" when no item maps to the tier, such as tier 0.
        for (var e : ITEMS.entrySet()) if (e.getValue() == tier) return e.getKey();
        return "?";
    }
}
