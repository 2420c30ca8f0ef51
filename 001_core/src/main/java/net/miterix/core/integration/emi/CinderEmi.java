/*
 * Registers an EMI category listing every multiblock the Cinder Forge can build. register returns
 * early if the forge is not registered. Otherwise it creates TARGETS and scans all registered
 * machines, adding one TargetRecipe per multiblock whose "main" structure is a BlockPattern. Each
 * target gets a forge tier from its block's tags. Tier 1 pages say no ME network is needed, while
 * higher tiers list the ME interface hatch and the Core. TargetRecipe passes TARGETS to its
 * parent, so it must only be created after register has set that field.
 */
package net.miterix.core.integration.emi;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.multiblock.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.multiblock.pattern.IBlockPattern;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.common.data.PTags;
import net.miterix.core.common.machine.multiblock.cinder.CinderForgeMachines;

/**
 * EMI category listing the multiblocks the Cinder Forge can build, the forge tier each
 * needs, and what it takes beyond that.
 */
public final class CinderEmi {

    /**
     * Set by register, not at class load; it stays null when the forge is not registered.
     */
    public static EmiRecipeCategory TARGETS;

    private CinderEmi() {}

    private static EmiStack forge() {
        return EmiStack.of(CinderForgeMachines.CINDER_FORGE.asStack());
    }

    public static void register(EmiRegistry registry) {
        // With no forge there is nothing to build with, so neither the category nor any target is
        // added.
        if (CinderForgeMachines.CINDER_FORGE == null) return;

        TARGETS = new EmiRecipeCategory(
                ResourceLocation.fromNamespaceAndPath("phoenixcore", "cinder_targets"),
                forge()) {
            @Override
            public Component getName() {
                return Component.literal("Cinder Forge: what it builds");
            }
        };
        registry.addCategory(TARGETS);
        registry.addWorkstation(TARGETS, forge());

        // Every registered multiblock with a block-pattern "main" structure is a target,
        // except the forge itself.
        for (MachineDefinition candidate : GTRegistries.MACHINES) {
            // Non-multiblock machines are skipped, and so is the forge itself, by identity with
            // its registered definition.
            if (!(candidate instanceof MultiblockMachineDefinition multiblock)) continue;
            if (multiblock == CinderForgeMachines.CINDER_FORGE.get()) continue;
            // Resolving the pattern supplier may run the pattern builder. Anything it throws only
            // drops that machine from the list, so one bad definition does not stop registration.
            try {
                Supplier<IBlockPattern> supplier = multiblock.getStructurePatterns().get("main");
                if (supplier == null || !(supplier.get() instanceof BlockPattern)) continue;
            } catch (Throwable t) {
                continue;
            }
            // The tier 1 tag is checked first, so a block carrying both tags is tier 1; a block
            // with neither tag is tier 3.
            int tier = multiblock.getBlock().defaultBlockState().is(PTags.CINDER_FORGE_TIER1_ALLOWED) ? 1 :
                    multiblock.getBlock().defaultBlockState().is(PTags.CINDER_FORGE_TIER2_ALLOWED) ? 2 : 3;
            registry.addRecipe(new TargetRecipe(multiblock, tier));
        }
    }

    private static final class TargetRecipe extends BasicEmiRecipe {
        private static final int ACCENT = 0xFFFF_8A3D;

        private final EmiStack machine;
        private final String name;
        private final int tier;
        private final List<EmiPage.Line> needs = new ArrayList<>();

        TargetRecipe(MultiblockMachineDefinition def, int tier) {
            // The id path holds both namespace and path of the machine id, so mod:foo becomes
            // /cinder_targets/mod/foo, one id per machine.
            super(TARGETS,
                    ResourceLocation.fromNamespaceAndPath("phoenixcore",
                            "/cinder_targets/" + def.getId().getNamespace() + "/" + def.getId().getPath()),
                    176, 70);
            this.machine = EmiStack.of(new ItemStack(def.getBlock().asItem()));
            this.name = def.getBlock().getName().getString();
            this.tier = tier;

            this.outputs = List.of(machine);
            this.catalysts = List.of(forge());

            // Tier 1 gets a single "no ME network" line; tiers 2 and 3 both get the same two ME
            // requirements.
            if (tier == 1) {
                needs.add(EmiPage.Line.of("✔ No ME network: a small forge makes it by hand",
                        EmiPage.GOOD));
            } else {
                needs.add(EmiPage.Line.of("◦ A Cinder Forge ME Interface hatch, to connect the "
                        + "forge to your ME network", EmiPage.TEXT));
                needs.add(EmiPage.Line.of("◦ A Core on the network, the item that says what to "
                        + "build", EmiPage.TEXT));
            }

            // The page grows with the needs list.
            this.height = 48 + EmiPage.measure(needs, 176) + 4;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, 176, height, ACCENT);
            EmiPage.title(widgets, name, 0, 1, 176, 0xFFFF_FFFF);

            widgets.addSlot(forge(), 0, 14);
            EmiPage.row(widgets, "builds", 24, 19, 26, EmiPage.DIM, null);
            widgets.addSlot(machine, 52, 14).recipeContext(this);

            // Colour and label follow the same three-way tier split: 1 is green-styled GOOD, 2 is
            // WARM, and 3 is BAD with "Tier 3 only".
            int tierColor = tier == 1 ? EmiPage.GOOD : tier == 2 ? EmiPage.WARM : EmiPage.BAD;
            EmiPage.pill(widgets, tier == 1 ? "Tier 1 and up" : tier == 2 ? "Tier 2 and up" : "Tier 3 only",
                    80, 17, tierColor);

            // The Needs list starts at the y returned below its header and uses the same 176 width
            // it was measured with.
            int y = EmiPage.section(widgets, "Needs", 0, 36, 176, ACCENT);
            EmiPage.draw(widgets, needs, 0, y, 176);
        }
    }
}
