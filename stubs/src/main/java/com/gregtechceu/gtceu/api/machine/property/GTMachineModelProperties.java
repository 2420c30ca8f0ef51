package com.gregtechceu.gtceu.api.machine.property;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.common.machine.electric.BatteryBufferMachine;

import net.minecraft.world.level.block.state.properties.EnumProperty;

/** Stand-in: model properties GT machines are drawn with. */
public final class GTMachineModelProperties {
    public static final EnumProperty<BatteryBufferMachine.State> CHARGER_STATE =
            EnumProperty.create("charger_state", BatteryBufferMachine.State.class);
    public static final EnumProperty<RecipeLogic.Status> RECIPE_LOGIC_STATUS =
            EnumProperty.create("recipe_logic_status", RecipeLogic.Status.class);

    private GTMachineModelProperties() {}
}
