/*
 * Exercises the core's EMI plugin through EMI's reload manager and GT's common viewer in the test
 * client. It checks which phoenixcore categories exist and how many recipes each holds, and that
 * every widget fits its card's height. It checks that recipes of a discipline other than the
 * client's synced one are dropped, and that a server resource reload feeds EMI again. It also
 * checks that opening a container screen prints EMI bounds lines to stderr, and that GT's viewer
 * gains an astral ritual category whose recipe visibility follows the synced discipline. The
 * client discipline is static state set through ConfluxApi, so it is reset to null after each test
 * along with the connection.
 */
package net.miterix.core.integration.emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.gui.viewer.GTViewerCategories;
import com.gregtechceu.gtceu.api.recipe.gui.viewer.GTViewerCategory;
import com.gregtechceu.gtceu.api.recipe.gui.viewer.GTViewerVisibility;
import com.gregtechceu.gtceu.integration.recipeviewer.widgets.MultiblockPreviewExtensions;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;
import dev.emi.emi.runtime.EmiReloadManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.miterix.conflux.api.ConfluxApi;
import net.miterix.core.TestHost;
import net.miterix.core.common.machine.multiblock.electric.AetherCrucibleMachines;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState.Stage;
import net.miterix.core.common.machine.multiblock.stellar.StellarPlasma;
import net.miterix.core.common.machine.multiblock.stellar.StellarTint;
import net.miterix.core.integration.astral.ritual.AstralRitualPedestalBlockEntity;

/**
 * The core's EMI plugin as EMI loads it when the client gets the recipes and again on a stellar sync, EMI's bounds
 * logged beside a container screen, and the core's tab in GT's common viewer.
 */
class PhoenixEmiTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        if (MC.player != null) MC.disconnect();
        ConfluxApi.syncClientDiscipline(null);
    }

    @Test
    void theElevenCategoriesPagesRegisterWithinTheirHeightsAndAnotherDisciplinesRecipesAreTakenOut() {
        MinecraftServer server = TestHost.boot();
        // The discipline is synced before the client joins, so the recipe set EMI loads on joining
        // already lacks other disciplines' crucible recipes.
        ConfluxApi.syncClientDiscipline("phoenix");
        TestHost.client();

        // Most page counts are fixed; the two stellar counts come from the live registries, one
        // page per displayed plasma recipe and one per dye tint.
        Map<String, Integer> expected = new TreeMap<>(Map.of("chunk_soul", 5, "growth_machines", 4, "conflux_producers", 5,
                "astral_weaving", 5, "cinder_targets", 25, "lapidary_cuts", 9, "conflux_research", 3, "conflux_ores", 5, "tesla_network", 7));
        expected.put("stellar_plasma", StellarPlasma.forDisplay().size());
        // Tints without a fluid get no page, so they are left out of the expected count.
        expected.put("stellar_dye", (int) StellarTint.forDisplay().stream().filter(e -> e.getValue().fluid() != null).count());
        List<EmiRecipeCategory> ours = EmiReloadManager.categories().stream()
                .filter(c -> c.getId().getNamespace().equals("phoenixcore")).toList();
        assertEquals(expected.keySet(), Set.copyOf(ours.stream().map(c -> c.getId().getPath()).toList()));
        Map<String, Integer> pages = new TreeMap<>();
        // Each of our recipes is counted under its category path and laid out on a card of its own
        // display size. Any widget whose bottom edge passes the display height fails with the
        // recipe id, widget class and bounds.
        for (EmiRecipe recipe : EmiReloadManager.recipes().getRecipes()) {
            if (!ours.contains(recipe.getCategory())) continue;
            pages.merge(recipe.getCategory().getId().getPath(), 1, Integer::sum);
            WidgetHolder card = new WidgetHolder(recipe.getDisplayWidth(), recipe.getDisplayHeight());
            recipe.addWidgets(card);
            for (Widget widget : card.widgets()) {
                assertTrue(widget.getBounds().bottom() <= recipe.getDisplayHeight(),
                        recipe.getId() + ": " + widget.getClass().getSimpleName() + " " + widget.getBounds() + " below " + recipe.getDisplayHeight());
            }
        }
        // Map equality ignores order; the TreeMaps only keep a failure's printout sorted by
        // category path.
        assertEquals(expected, pages, "the overview and four region pages of ores, the phoenix tree's three nodes");
        // ours.get(0) is whichever of our categories EMI listed first, so only that category's
        // workstations are checked.
        assertTrue(EmiReloadManager.workstations(ours.get(0)).size() > 0);

        // The phoenix crucible recipe stays and the sculk one is gone, matching the discipline
        // synced above.
        assertNotNull(EmiReloadManager.recipes().getRecipe(ResourceLocation.parse("phoenixcore:aether_crucible/crucible/phoenix/common_ores")));
        assertNull(EmiReloadManager.recipes().getRecipe(ResourceLocation.parse("phoenixcore:aether_crucible/crucible/sculk/common_ores")),
                "another discipline's recipe is taken out");
    }

    @Test
    void theClientsStellarSyncReloadsEmiWithTheRecipesItJoinedWith() {
        MinecraftServer server = TestHost.boot();
        TestHost.client();
        // EMI id of the stellar plasma page for the recipe registered below, with its namespace
        // and path folded into a phoenixcore path.
        ResourceLocation page = ResourceLocation.parse("phoenixcore:/stellar_plasma/phoenixtest/zz_emi");
        ResourceLocation gt = ResourceLocation.parse("phoenixcore:aether_crucible/crucible/echo_overworld");
        assertNotNull(EmiReloadManager.recipes().getRecipe(gt));
        // Registering a plasma recipe alone does not reach EMI; its page appears only after the
        // server reload below.
        StellarPlasma.register(new StellarPlasma.Recipe(ResourceLocation.parse("phoenixtest:zz_emi"), ResourceLocation.parse("gtceu:argon"),
                "EMI plasma", Stage.STAR, 0, 100, Double.MAX_VALUE, 1, 0, 0, 0));
        assertNull(EmiReloadManager.recipes().getRecipe(page));

        // The reload sends the stellar sync that makes the client reload EMI. The GT crucible
        // recipe is still present afterwards, so that reload kept the recipe set the client joined
        // with rather than dropping it.
        server.reloadResources().join();
        assertNotNull(EmiReloadManager.recipes().getRecipe(page), "the sync reloaded EMI");
        assertNotNull(EmiReloadManager.recipes().getRecipe(gt), "with the recipes the client joined with");
    }

    @Test
    void aContainerScreenOpeningLogsEmisBoundsBesideIt() {
        TestHost.boot();
        TestHost.client();
        // stderr goes to a buffer only while the screen opens and is restored in finally, so a
        // throwing setScreen cannot leave the stream redirected.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // An anonymous screen over the player's own inventory menu is enough for EMI to
            // compute and log its bounds.
            MC.setScreen(new AbstractContainerScreen<>(MC.player.containerMenu, MC.player.getInventory(), Component.empty()) {});
        } finally {
            System.setErr(err);
        }
        // The whole captured log is the failure message, showing what was printed instead.
        assertTrue(log.toString().contains("[EmiBoundsDebug] ") && log.toString().contains(" -> bounds=[x="), log.toString());
    }

    @Test
    void gtsViewerHasTheAstralRitualTabAndHidesAnotherDisciplinesRecipes() {
        MinecraftServer server = TestHost.boot();
        // The category is looked up by id and cast; orElseThrow fails the test if GT's viewer has
        // no such category.
        @SuppressWarnings("unchecked")
        GTViewerCategory<PhoenixViewer.AstralRitualEntry> ritual = (GTViewerCategory<PhoenixViewer.AstralRitualEntry>) GTViewerCategories.all().stream()
                .filter(c -> c.getId().toString().equals("phoenixcore:astral_ritual")).findFirst().orElseThrow();
        // One viewer entry per row of the pedestal's ritual table.
        assertEquals(AstralRitualPedestalBlockEntity.RITUAL_TABLE.size(), ritual.getEntries().size());
        PhoenixViewer.AstralRitualEntry entry = ritual.getEntries().get(0);
        assertTrue(ritual.widgetOf(entry) instanceof AstralRitualWidget);
        // An entry's first input is its catalyst item.
        assertEquals(entry.catalyst(), ritual.inputsOf(entry).get(0).stack().getItem());
        assertFalse(ritual.getWorkstation().isEmpty());
        // The aether crucible also gets at least one widget in the slot below its multiblock
        // preview.
        assertFalse(MultiblockPreviewExtensions.widgets(MultiblockPreviewExtensions.Slot.BELOW, AetherCrucibleMachines.AETHER_CRUCIBLE.get()).isEmpty());

        ResourceLocation id = ResourceLocation.parse("phoenixcore:aether_crucible/crucible/phoenix/common_ores");
        GTRecipe phoenix = (GTRecipe) server.getRecipeManager().byKey(id).orElseThrow().value();
        // A crucible recipe's visibility follows the synced discipline, hidden under sculk and
        // shown under phoenix, while ritual entries show either way.
        ConfluxApi.syncClientDiscipline("sculk");
        assertFalse(GTViewerVisibility.isVisible(ritual.getId(), id, phoenix));
        ConfluxApi.syncClientDiscipline("phoenix");
        assertTrue(GTViewerVisibility.isVisible(ritual.getId(), id, phoenix));
        assertTrue(GTViewerVisibility.isVisible(ritual.getId(), ritual.idOf(entry), entry), "a ritual always shows");
    }
}
