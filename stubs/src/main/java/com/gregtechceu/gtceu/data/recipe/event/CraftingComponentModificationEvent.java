package com.gregtechceu.gtceu.data.recipe.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Stand-in: posted on the mod buses once GT has filled its crafting components, for mods to change them. */
public class CraftingComponentModificationEvent extends Event implements IModBusEvent {}
