/*
 * Registers a persistent, network-synchronised data component that holds fluid, plus item
 * capabilities for the spray can's paint tank and the Cinder Core's stocked materials. register
 * must be given the mod event bus so that both the component register and the capability listener
 * are attached. The spray can's fluid handler keeps its contents in PAINT on the stack itself, so
 * the paint saves and travels with the item.
 */
package net.miterix.core.common.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.fluids.capability.templates.FluidHandlerItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.miterix.core.common.data.item.PhoenixItems;
import net.miterix.core.common.data.materials.PhoenixProgressionMaterials;
import net.miterix.core.common.item.cinder.CinderCoreItem;
import net.miterix.core.common.item.cinder.CinderItems;
import net.miterix.core.configs.PhoenixConfigs;

import org.jetbrains.annotations.NotNull;

/**
 * Phoenix's custom capabilities + the data component they persist through. The Chameleon Spray Can's
 * paint is a {@link FluidHandlerItemStack} backed by the {@link #PAINT} data component, which is
 * persistent and network-synchronized.
 */
public final class PhoenixItemCaps {

    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "phoenixcore");

    /**
     * The value is a SimpleFluidContent, written with its codec when saved and with its stream
     * codec when sent to clients.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SimpleFluidContent>> PAINT =
            COMPONENTS.register("paint_content", () -> DataComponentType.<SimpleFluidContent>builder()
                    .persistent(SimpleFluidContent.CODEC)
                    .networkSynchronized(SimpleFluidContent.STREAM_CODEC)
                    .cacheEncoding()
                    .build());

    private PhoenixItemCaps() {
    }

    public static void register(IEventBus bus) {
        // Attaching the register to the bus is what creates PAINT, which the paint tank capability
        // below reads and writes.
        COMPONENTS.register(bus);
        // Capabilities are registered on a later mod-bus event, so the listener is added here and
        // runs when that event fires.
        bus.addListener(PhoenixItemCaps::registerCaps);
    }

    /**
     * Each capability lookup builds a fresh handler around the given stack, and the tank capacity
     * is read from config each time a handler is built.
     */
    private static void registerCaps(RegisterCapabilitiesEvent event) {
        // Chameleon Spray Can paint tank — only accepts Prismatic Paint, capacity from config.
        event.registerItem(Capabilities.FluidHandler.ITEM,
                (stack, ctx) -> new FluidHandlerItemStack(PAINT, stack,
                        PhoenixConfigs.INSTANCE.features.chameleonSprayCanCapacity) {
                    @Override
                    public boolean isFluidValid(int tank, @NotNull FluidStack fluidStack) {
                        // Only Prismatic Paint counts as valid, so FluidHandlerItemStack refuses
                        // to fill the can with any other fluid.
                        return fluidStack.getFluid() == PhoenixProgressionMaterials.PRISMATIC_PAINT.getFluid();
                    }
                },
                PhoenixItems.CHAMELEON_SPRAY_CAN.get());

        // Cinder Core item-storage slots holding its stocked materials.
        event.registerItem(Capabilities.ItemHandler.ITEM,
                (stack, ctx) -> new CinderCoreItem.StockedMaterialsHandler(stack),
                CinderItems.CINDER_CORE.get());
    }
}
