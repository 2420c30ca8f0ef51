package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.items.IItemHandler;

/** Stand-in: NeoForge's capabilities of items. */
public final class Capabilities {
    private Capabilities() {}

    public static final class ItemHandler {
        public static final ItemCapability<IItemHandler, Void> ITEM =
                ItemCapability.create(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class, Void.class);

        private ItemHandler() {}
    }

    public static final class FluidHandler {
        public static final ItemCapability<IFluidHandlerItem, Void> ITEM =
                ItemCapability.create(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler_item"), IFluidHandlerItem.class, Void.class);

        private FluidHandler() {}
    }
}
