package net.miterix.core.integration.ars_nouveau.conflux;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.data.recipe.CustomTags;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.miterix.conflux.ConfluxDataType;

/**
 * Fuel tables for the Data Producers: which items count as fuel for the three
 * item-drawing types, how long each burns and how much data it yields.
 */
public final class ConfluxFuels {

    private ConfluxFuels() {
    }

    /** Item tag for Biological fuels. */
    public static final TagKey<Item> BIOMATERIAL = TagKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("phoenixconflux", "conflux_biomaterial"));

    /** GT circuit tiers from lowest to highest; the index sets the quality step. */
    private static final List<TagKey<Item>> CIRCUIT_TIERS = List.of(
            CustomTags.ULV_CIRCUITS,
            CustomTags.LV_CIRCUITS,
            CustomTags.MV_CIRCUITS,
            CustomTags.HV_CIRCUITS,
            CustomTags.EV_CIRCUITS,
            CustomTags.IV_CIRCUITS,
            CustomTags.LuV_CIRCUITS,
            CustomTags.ZPM_CIRCUITS,
            CustomTags.UV_CIRCUITS,
            CustomTags.UHV_CIRCUITS,
            CustomTags.UEV_CIRCUITS,
            CustomTags.UIV_CIRCUITS,
            CustomTags.UXV_CIRCUITS,
            CustomTags.OpV_CIRCUITS,
            CustomTags.MAX_CIRCUITS);

    /** How much each circuit tier above the first increases the data out. */
    private static final float CIRCUIT_STEP = 0.75f;

    /** Burn time of one fuel item, in ticks. */
    public static final int BASE_TICKS = 200;

    /**
     * The three types that burn items. Keep this in step with the non-false cases of isFuel.
     */
    public static boolean usesItems(ConfluxDataType type) {
        return type == ConfluxDataType.MATERIAL
                || type == ConfluxDataType.BIOLOGICAL
                || type == ConfluxDataType.COMPUTATIONAL;
    }

    public static boolean isFuel(ConfluxDataType type, ItemStack stack) {
        // An empty stack is never fuel, whatever the type.
        if (stack.isEmpty()) return false;
        return switch (type) {
            case MATERIAL -> !ChemicalHelper.getMaterialStack(stack).isEmpty();
            case BIOLOGICAL -> stack.is(BIOMATERIAL);
            case COMPUTATIONAL -> stack.is(CustomTags.CIRCUITS);
            // The switch covers every enum constant, so a new data type will not compile until it
            // gets a case here.
            case ENERGETIC, ARCANE -> false;
        };
    }

    /**
     * Material burn time scales with the material amount, clamped to one to nine
     * times the base. Circuits burn flat at twice the base.
     */
    public static int ticks(ConfluxDataType type, ItemStack stack) {
        if (type == ConfluxDataType.MATERIAL) {
            // Rounds to the nearest whole unit of 3628800. For example, an amount of 3 × 3628800
            // gives mass 3. Anything below half a unit rounds to 0.
            long mass = Math.round((double) ChemicalHelper.getMaterialStack(stack).amount() / 3628800.0);
            // Clamps the mass to 1..9 before the int cast, so material burns for 200 to 1800
            // ticks.
            return BASE_TICKS * (int) Math.max(1, Math.min(9, mass));
        }
        // Computational burns for 400 ticks, the "20 seconds" that needDetail prints. Biological
        // burns for 200.
        return type == ConfluxDataType.COMPUTATIONAL ? BASE_TICKS * 2 : BASE_TICKS;
    }

    /**
     * Data out per unit in, by circuit tier. Only Computational reads this; the
     * other types take their flat rate.
     */
    public static float quality(ConfluxDataType type, ItemStack stack) {
        if (type != ConfluxDataType.COMPUTATIONAL) return 1f;
        // Checks from the highest tier down, so an item tagged in several tiers scores its
        // highest. For example, HV at index 3 gives 1 + 3 × 0.75 = 3.25, and MAX at index 14 gives
        // 11.5.
        for (int i = CIRCUIT_TIERS.size() - 1; i >= 0; i--) {
            if (stack.is(CIRCUIT_TIERS.get(i))) return 1f + i * CIRCUIT_STEP;
        }
        // A circuit outside every tier tag burns at the base rate.
        return 1f;
    }
}
