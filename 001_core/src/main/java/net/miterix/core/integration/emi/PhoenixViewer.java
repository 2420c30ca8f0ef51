package net.miterix.core.integration.emi;

import brachy.modularui.api.drawable.Text;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.gui.ViewerEntry;
import com.gregtechceu.gtceu.api.recipe.gui.viewer.GTViewerCategories;
import com.gregtechceu.gtceu.api.recipe.gui.viewer.GTViewerCategory;
import com.gregtechceu.gtceu.api.recipe.gui.viewer.GTViewerVisibility;
import com.gregtechceu.gtceu.integration.recipeviewer.widgets.MultiblockPreviewExtensions;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.common.data.materials.AstralMaterials;
import net.miterix.core.common.machine.multiblock.electric.AetherCrucibleMachines;
import net.miterix.core.integration.astral.AstralBlocks;
import net.miterix.core.integration.astral.ritual.AstralRitualPedestalBlockEntity;

/**
 * Registers Phoenix Core's own viewer tab, a multiblock preview note and a recipe
 * visibility rule with GregTech's common viewer subsystem.
 */
public final class PhoenixViewer {

    /**
     * One Astral Ritual pedestal recipe entry for the viewer tab - the
     * catalyst, paired with the ritual result it yields.
     */
    public record AstralRitualEntry(Item catalyst,
                                    AstralRitualPedestalBlockEntity.RitualResult result) {}

    private PhoenixViewer() {}

    /**
     * Each Astral Ritual entry id uses only the path of the catalyst's registry key, not its
     * namespace. Two catalysts from different namespaces with the same path would therefore get
     * the same id. The crucible preview rule matches no multiblock while AETHER_CRUCIBLE is null.
     */
    public static void register() {

        // "Astral Ritual" tab: the Astral Ritual pedestal as recipe
        // workstation, one entry per catalyst in the ritual table.
        GTViewerCategories.register(GTViewerCategory
                .builder(ResourceLocation.fromNamespaceAndPath("phoenixcore", "astral_ritual"),
                        AstralRitualEntry.class)
                .icon(() -> new ItemStack(AstralBlocks.ASTRAL_RITUAL_PEDESTAL.get()))
                .title(Component.literal("Astral Ritual"))
                .entries(() -> AstralRitualPedestalBlockEntity.RITUAL_TABLE.entrySet().stream()
                        .map(e -> new AstralRitualEntry(e.getKey(), e.getValue()))
                        .toList())
                .id(entry -> ResourceLocation.fromNamespaceAndPath("phoenixcore",
                        "astral_ritual/" + entry.catalyst().builtInRegistryHolder()
                                .key().location().getPath()))
                .ui(AstralRitualWidget::new)
                .inputs(entry -> List.of(ViewerEntry.of(entry.catalyst())))
                .outputs(entry -> List.of(ViewerEntry.of(
                        ChemicalHelper.get(TagPrefix.dust, AstralMaterials.ASTRAL_FILAMENT,
                                entry.result().filamentCount()))))
                .workstation(() -> new ItemStack(AstralBlocks.ASTRAL_RITUAL_PEDESTAL.get()))
                .maxSize(130, 60)
                .build());

        // A note below the Aether Crucible's multiblock preview.
        MultiblockPreviewExtensions.register(
                MultiblockPreviewExtensions.Slot.BELOW,
                def -> AetherCrucibleMachines.AETHER_CRUCIBLE != null
                        && def == AetherCrucibleMachines.AETHER_CRUCIBLE.get(),
                preview -> Text.str("Makes ores for the discipline you committed to")
                        .asWidget());

        // GT recipes are shown unless DisciplineRecipeVisibility hides them; other entries always show.
        GTViewerVisibility.addRule((category, id, entry) -> {
            if (!(entry instanceof GTRecipe recipe)) return true;
            // A recipe shows exactly when DisciplineRecipeVisibility does not report it hidden.
            return !DisciplineRecipeVisibility.hidden(recipe);
        });
    }
}
