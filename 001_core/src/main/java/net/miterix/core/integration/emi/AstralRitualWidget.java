/*
 * Builds a ModularUI widget for one Astral ritual entry inside a fixed 130 by 40 box. The catalyst
 * item is shown as an input slot, followed by an arrow. The output slot holds Astral Filament
 * dust, with its count taken from the entry's RitualResult. A purple line below gives the thread
 * amount the ritual can give instead of filament.
 */
package net.miterix.core.integration.emi;

import brachy.modularui.api.drawable.Text;
import brachy.modularui.integration.recipeviewer.RecipeSlotRole;
import brachy.modularui.integration.recipeviewer.RecipeViewerSlotWidget;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.common.data.materials.AstralMaterials;
import net.miterix.core.integration.astral.ritual.AstralRitualPedestalBlockEntity;

/**
 * One Astral ritual: the catalyst, the filament it yields, and the thread it can give instead.
 */
public class AstralRitualWidget extends ParentWidget<AstralRitualWidget> {

    public AstralRitualWidget(PhoenixViewer.AstralRitualEntry entry) {
        size(130, 40);

        AstralRitualPedestalBlockEntity.RitualResult result = entry.result();
        // Builds the filament dust stack at the count the ritual yields, so the output slot shows
        // the real amount.
        ItemStack filament = ChemicalHelper.get(TagPrefix.dust, AstralMaterials.ASTRAL_FILAMENT,
                result.filamentCount());

        child(RecipeViewerSlotWidget.create(ItemStack.class)
                .recipeSlotRole(RecipeSlotRole.INPUT)
                .value(new ItemStack(entry.catalyst()))
                .left(4).top(12));

        child(Text.str("\u2192").asWidget().left(38).top(18));

        child(RecipeViewerSlotWidget.create(ItemStack.class)
                .recipeSlotRole(RecipeSlotRole.OUTPUT)
                .value(filament)
                .left(54).top(12)
                .tooltip(t -> {
                    t.addLine(Text.str("Ritual Pedestal, at night, ring formed, Wand in hand"));
                    t.addLine(Text.str("Fills a carried Astral Thread Cell if you have one,"));
                    t.addLine(Text.str("otherwise drops Astral Filament."));
                }));

        // The thread amount is read from the same result and drawn as plain coloured text, not as
        // a slot.
        child(Text.of(Component.literal("or +" + result.threadAmount() + " Thread")
                .withStyle(ChatFormatting.LIGHT_PURPLE)).asWidget().left(4).top(30));
    }
}
