package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Stand-in: makes the client's side of a menu from the extra data the server wrote. */
public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data);

    @Override
    default T create(int containerId, Inventory playerInventory) {
        return create(containerId, playerInventory, null);
    }
}
