package net.miterix.core.api.machine;

import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;

/** The multiblock part abilities the Phoenix machines add to GT's. */
public final class PhoenixPartAbility {
    /** A hatch feeding plasma into a furnace. */
    public static final PartAbility PLASMA_INPUT = new PartAbility("plasma_input");
    /** A hatch that brings Source into a multiblock. */
    public static final PartAbility SOURCE_INPUT = new PartAbility("source_input");
    /** A hatch that takes Source out of a multiblock. */
    public static final PartAbility SOURCE_OUTPUT = new PartAbility("source_output");

    private PhoenixPartAbility() {}
}
