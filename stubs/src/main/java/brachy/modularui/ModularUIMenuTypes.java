package brachy.modularui;

import java.util.function.Supplier;

import com.google.common.base.Suppliers;

import brachy.modularui.screen.ModularContainerMenu;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/** Stand-in: ModularUI's menu type, the one every ModularUI container menu has. */
public final class ModularUIMenuTypes {
    public static final Supplier<MenuType<ModularContainerMenu>> MODULAR_CONTAINER =
            Suppliers.memoize(() -> new MenuType<>((containerId, inventory) -> new ModularContainerMenu(containerId), FeatureFlags.VANILLA_SET));

    private ModularUIMenuTypes() {}
}
