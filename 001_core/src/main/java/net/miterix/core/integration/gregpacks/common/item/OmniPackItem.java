package net.miterix.core.integration.gregpacks.common.item;

import net.minecraft.world.item.Item;

/** The OmniPack, worn or carried: its storage, upgrades, tank and energy travel with the stack. */
public class OmniPackItem extends Item {
    private final OmniPackTier tier;

    public OmniPackItem(Properties properties, OmniPackTier tier) {
        super(properties.stacksTo(1));
        this.tier = tier;
    }

    public OmniPackTier getTier() {
        return tier;
    }
}
