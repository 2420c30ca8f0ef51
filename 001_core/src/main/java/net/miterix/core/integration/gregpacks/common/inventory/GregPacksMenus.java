/*
 * Registers the OmniPack menu type through the shared Registrate under the name omnipack.
 * IMenuTypeExtension.create lets the client build OmniPackMenu from the extra buffer data sent
 * when the menu is opened.
 */
package net.miterix.core.integration.gregpacks.common.inventory;

import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

/** The OmniPack's menu type. */
public final class GregPacksMenus {
    public static final RegistryEntry<MenuType<?>, MenuType<OmniPackMenu>> OMNIPACK_MENU =
            PhoenixRegistration.REGISTRATE.simple("omnipack", Registries.MENU, () -> IMenuTypeExtension.create(OmniPackMenu::new));

    private GregPacksMenus() {}

    /**
     * Calling it loads the class, which runs the static registration above.
     */
    public static void init() {}
}
