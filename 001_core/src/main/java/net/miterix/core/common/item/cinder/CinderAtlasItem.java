package net.miterix.core.common.item.cinder;

import net.minecraft.world.item.Item;

/** The Cinder Atlas: loadouts of Cinder Core targets, kept by {@link CinderAtlasData}. */
public class CinderAtlasItem extends Item {
    public CinderAtlasItem(Properties properties) {
        super(properties);
    }
}
