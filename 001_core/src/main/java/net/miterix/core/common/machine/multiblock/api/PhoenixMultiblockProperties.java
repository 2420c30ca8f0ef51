/*
 * Holds one shared blockstate integer property for the machine system; the private constructor
 * throws, so the class is never instantiated.
 */
package net.miterix.core.common.machine.multiblock.api;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * BlockState properties used by the machine system.
 */
public final class PhoenixMultiblockProperties {

    private PhoenixMultiblockProperties() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Only values 0 through 7 inclusive are valid for this property.
     */
    public static final IntegerProperty FORMATION_TIER = IntegerProperty.create("formation_tier", 0, 7);
}
