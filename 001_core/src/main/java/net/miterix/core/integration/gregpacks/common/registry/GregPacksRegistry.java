/*
 * Registers, for each OmniPackTier, a wearable pack item and a placeable pack block with its own
 * OmniPackBlockItem. It then registers one module item for each UpgradeType, and last a single
 * block entity type shared by all placed-pack blocks. The maps are filled in the static
 * initializer and keyed by enum, so lookups by tier or type go through them. init only forces that
 * initializer to run.
 */
package net.miterix.core.integration.gregpacks.common.registry;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.gregpacks.common.block.OmniPackBlock;
import net.miterix.core.integration.gregpacks.common.block.OmniPackBlockEntity;
import net.miterix.core.integration.gregpacks.common.item.OmniPackItem;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.item.UpgradeItem;
import net.miterix.core.integration.gregpacks.common.item.UpgradeType;

/** The OmniPacks of each tier, worn ({@code omnipack_<tier>}) and placeable ({@code placed_omnipack_<tier>}), and one upgrade item per type. */
public final class GregPacksRegistry {
    /**
     * EnumMap iterates in declaration order, here LV, MV, HV.
     */
    public static final Map<OmniPackTier, ItemEntry<OmniPackItem>> PACKS = new EnumMap<>(OmniPackTier.class);
    public static final Map<OmniPackTier, BlockEntry<OmniPackBlock>> PLACED_PACKS = new EnumMap<>(OmniPackTier.class);
    public static final Map<UpgradeType, ItemEntry<UpgradeItem>> UPGRADES = new EnumMap<>(UpgradeType.class);
    /**
     * Assigned last in the static block because its builder reads PLACED_PACKS, which must already
     * hold the block entry of every tier.
     */
    public static final RegistryEntry<BlockEntityType<?>, BlockEntityType<OmniPackBlockEntity>> PLACED_PACK_ENTITY;

    static {
        for (OmniPackTier tier : OmniPackTier.values()) {
            String name = "omnipack_" + tier.name().toLowerCase(Locale.ROOT);
            // For LV this registers omnipack_lv with the name LV OmniPack. The lambda captures
            // tier, so each item carries its own.
            PACKS.put(tier, PhoenixRegistration.REGISTRATE.item(name, p -> new OmniPackItem(p, tier)).lang(tier.name() + " OmniPack").register());
            // The block builder also makes the block's item through OmniPackBlockItem, so
            // placed_omnipack_lv is registered as both a block and an item.
            PLACED_PACKS.put(tier, PhoenixRegistration.REGISTRATE.block("placed_" + name, p -> new OmniPackBlock(p, tier))
                    .lang("Placed " + tier.name() + " OmniPack").item(OmniPackBlockItem::new).build().register());
        }
        for (UpgradeType type : UpgradeType.values()) {
            String name = type.name().toLowerCase(Locale.ROOT);
            // The description key passed here, item.gregpacks.module.<name>.desc, is the one
            // GregPacksLangHandler fills in.
            UPGRADES.put(type, PhoenixRegistration.REGISTRATE.item("omnipack_module_" + name,
                    p -> new UpgradeItem(type, "item.gregpacks.module." + name + ".desc")).register());
        }
        // The supplier runs at registration time, when BlockEntry::get can resolve each block.
        // build(null) passes no data-fixer type.
        PLACED_PACK_ENTITY = PhoenixRegistration.REGISTRATE.simple("omnipack", Registries.BLOCK_ENTITY_TYPE,
                () -> BlockEntityType.Builder.of(OmniPackBlockEntity::new,
                        PLACED_PACKS.values().stream().map(BlockEntry::get).toArray(OmniPackBlock[]::new)).build(null));
    }

    private GregPacksRegistry() {}

    public static void init() {}
}
