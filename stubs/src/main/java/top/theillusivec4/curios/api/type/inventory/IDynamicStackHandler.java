package top.theillusivec4.curios.api.type.inventory;

import net.neoforged.neoforge.items.IItemHandlerModifiable;

/** Stand-in: the stacks of a curio slot type. */
public interface IDynamicStackHandler extends IItemHandlerModifiable {}
