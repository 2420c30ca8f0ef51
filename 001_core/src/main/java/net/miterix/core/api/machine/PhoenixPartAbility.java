package net.miterix.core.api.machine;

import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;

/** The multiblock part abilities the Phoenix machines add to GT's. */
public final class PhoenixPartAbility {
    /** A hatch feeding plasma into a furnace. */
    public static final PartAbility PLASMA_INPUT = new PartAbility("plasma_input");

    private PhoenixPartAbility() {}
}
