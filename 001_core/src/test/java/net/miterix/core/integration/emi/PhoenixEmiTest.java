package net.miterix.core.integration.emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.miterix.conflux.api.ConfluxApi;
import net.miterix.core.TestHost;
import net.miterix.core.common.machine.multiblock.electric.AetherCrucibleMachines;
import net.miterix.core.integration.astral.ritual.AstralRitualPedestalBlockEntity;

/** The core's EMI plugin as EMI loads it when the client gets the recipes, and its tab in GT's common viewer. */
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
        ConfluxApi.syncClientDiscipline("sculk");
        TestHost.client();

        Set<String> ids = Set.of("chunk_soul", "growth_machines", "conflux_producers", "astral_weaving", "cinder_targets",
                "lapidary_cuts", "stellar_plasma", "stellar_dye", "conflux_research", "conflux_ores", "tesla_network");
        List<EmiRecipeCategory> ours = EmiReloadManager.categories().stream()
                .filter(c -> c.getId().getNamespace().equals("phoenixcore")).toList();
        assertEquals(ids, Set.copyOf(ours.stream().map(c -> c.getId().getPath()).toList()));
        int pages = 0;
        for (EmiRecipe recipe : EmiReloadManager.recipes().getRecipes()) {
            if (!ours.contains(recipe.getCategory())) continue;
            pages++;
            WidgetHolder card = new WidgetHolder(recipe.getDisplayWidth(), recipe.getDisplayHeight());
            recipe.addWidgets(card);
            for (Widget widget : card.widgets()) {
                assertTrue(widget.getBounds().bottom() <= recipe.getDisplayHeight(),
                        recipe.getId() + ": " + widget.getClass().getSimpleName() + " " + widget.getBounds() + " below " + recipe.getDisplayHeight());
            }
        }
        assertTrue(pages >= ids.size(), pages + " pages");
        assertTrue(EmiReloadManager.workstations(ours.get(0)).size() > 0);

        assertNotNull(EmiReloadManager.recipes().getRecipe(ResourceLocation.parse("phoenixcore:aether_crucible/crucible/sculk/common_ores")));
        assertNull(EmiReloadManager.recipes().getRecipe(ResourceLocation.parse("phoenixcore:aether_crucible/crucible/phoenix/common_ores")),
                "another discipline's recipe is taken out");
    }

    @Test
    void gtsViewerHasTheAstralRitualTabAndHidesAnotherDisciplinesRecipes() {
        MinecraftServer server = TestHost.boot();
        @SuppressWarnings("unchecked")
        GTViewerCategory<PhoenixViewer.AstralRitualEntry> ritual = (GTViewerCategory<PhoenixViewer.AstralRitualEntry>) GTViewerCategories.all().stream()
                .filter(c -> c.getId().toString().equals("phoenixcore:astral_ritual")).findFirst().orElseThrow();
        assertEquals(AstralRitualPedestalBlockEntity.RITUAL_TABLE.size(), ritual.getEntries().size());
        PhoenixViewer.AstralRitualEntry entry = ritual.getEntries().get(0);
        assertTrue(ritual.widgetOf(entry) instanceof AstralRitualWidget);
        assertEquals(entry.catalyst(), ritual.inputsOf(entry).get(0).stack().getItem());
        assertFalse(ritual.getWorkstation().isEmpty());
        assertFalse(MultiblockPreviewExtensions.widgets(MultiblockPreviewExtensions.Slot.BELOW, AetherCrucibleMachines.AETHER_CRUCIBLE.get()).isEmpty());

        ResourceLocation id = ResourceLocation.parse("phoenixcore:aether_crucible/crucible/phoenix/common_ores");
        GTRecipe phoenix = (GTRecipe) server.getRecipeManager().byKey(id).orElseThrow().value();
        ConfluxApi.syncClientDiscipline("sculk");
        assertFalse(GTViewerVisibility.isVisible(ritual.getId(), id, phoenix));
        ConfluxApi.syncClientDiscipline("phoenix");
        assertTrue(GTViewerVisibility.isVisible(ritual.getId(), id, phoenix));
        assertTrue(GTViewerVisibility.isVisible(ritual.getId(), ritual.idOf(entry), entry), "a ritual always shows");
    }
}
