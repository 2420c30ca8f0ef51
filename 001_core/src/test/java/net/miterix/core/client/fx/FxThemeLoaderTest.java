package net.miterix.core.client.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.miterix.core.TestHost;

/** Resource packs' {@code fx_themes/*.json} join the built-in themes on each client reload; a bad file is logged and skipped. */
class FxThemeLoaderTest {
    @Test
    void themesLoadOnTheClientReloadBesideTheBuiltInOnes() {
        assertTrue(TestHost.bootLog().contains("could not read the render theme phoenixcore:broken"));
        Minecraft.getInstance().reloadResourcePacks().join();
        FxTheme moss = FxThemes.get("moss");
        assertEquals("Moss", moss.name());
        assertNull(FxThemes.get("broken"));
        assertEquals(20, FxThemes.ids().size(), "19 built in, and the pack's");
    }
}
