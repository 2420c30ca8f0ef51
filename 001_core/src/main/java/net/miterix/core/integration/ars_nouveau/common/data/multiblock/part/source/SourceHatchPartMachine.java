/*
 * Multiblock source hatch: a tiered IO part that owns one NotifiableSourceContainer, sized from
 * its tier, and exposes it as the capability's source tile and through a synced HUD screen. The IO
 * direction fixed at construction picks the title, wording, badge and accent colour. On load and
 * unload in a server level the hatch adds or removes its dimension and position in
 * SourceHatchTracker, so those two calls stay paired.
 */
package net.miterix.core.integration.ars_nouveau.common.data.multiblock.part.source;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.IntSyncValue;
import brachy.modularui.value.sync.PanelSyncManager;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.TieredIOPartMachine;
import com.hollingsworth.arsnouveau.api.item.IWandable;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.server.level.ServerLevel;
import net.miterix.core.configs.PhoenixConfigs;
import net.miterix.core.integration.ars_nouveau.api.capability.ISourceProviderCapability;
import net.miterix.core.integration.ars_nouveau.api.machine.trait.NotifiableSourceContainer;
import net.miterix.core.integration.ars_nouveau.common.event.SourceHatchTracker;
import net.miterix.core.util.PatternErrorUi;
import net.talmetro.wiki.ui.hud.ExoticHeroes;
import net.talmetro.wiki.ui.hud.ExoticPages;
import net.talmetro.wiki.ui.hud.Heroes;
import net.talmetro.wiki.ui.hud.HudModel;
import net.talmetro.wiki.ui.hud.HudTheme;
import net.talmetro.wiki.ui.hud.MachineHud;

/**
 * Source hatch part that draws Source from, or fills, jars within the configured radius.
 */
public class SourceHatchPartMachine extends TieredIOPartMachine implements ISourceProviderCapability, IMuiMachine, IWandable {

    private final IO io;
    private final NotifiableSourceContainer sourceContainer;

    public SourceHatchPartMachine(BlockEntityCreationInfo info, int tier, IO io) {
        super(info, tier, io);
        this.io = io;
        // Capacity and rate come from the static tier formulas; at tier 3 that is 6000 capacity
        // and 1500 consumption.
        this.sourceContainer = attachTrait(new NotifiableSourceContainer(io, getMaxCapacity(tier), getMaxConsumption(tier)));
    }

    @Override
    public ISourceTile getSource() {
        // The container itself serves as the ISourceTile, so capability callers work on the same
        // storage the HUD shows.
        return sourceContainer;
    }

    @Override
    public ModularPanel<?> buildUI(PosGuiData data, PanelSyncManager syncManager, UISettings settings) {
        // Stored source syncs under "source" with id 0, and a received value is written straight
        // into the container.
        syncManager.syncValue("source", 0, new IntSyncValue(sourceContainer::getSource, sourceContainer::setSource));
        // Flow has no direct setter, so a received value becomes a delta: with current flow 40 and
        // an incoming 55, updateFlow gets 15.
        syncManager.syncValue("flow", 0, new IntSyncValue(
                sourceContainer::getCurrentFlow,
                v -> sourceContainer.updateFlow(v - sourceContainer.getCurrentFlow())));
        // The value callback passed to MachineHud ignores every id and value, so HUD input never
        // changes hatch state.
        return PatternErrorUi.with(this, syncManager, MachineHud.build(this, data, syncManager, settings,
                (id, value) -> {},
                this::hudModel));
    }

    /** Builds the HUD model shown in this hatch's screen. */
    private HudModel hudModel() {
        // Only IO.IN counts as input; OUT and BOTH both get the "Output" title and the jar-filling
        // wording.
        boolean in = io == IO.IN;
        // The radius is read once per model build and captured by the text lambdas, so those
        // strings keep the config value from that moment.
        int radius = PhoenixConfigs.INSTANCE.sourceHatch.sourceJarCheckRadius;
        // The model always reports itself formed. The fill fraction divides by max(1, max source),
        // so zero capacity gives 0 instead of a division by zero; 1500 of 6000 gives 0.25 for both
        // the hero orb and the bar.
        return HudModel.of(GTValues.VNF[tier] + " Source " + (in ? "Input" : "Output") + " Hatch")
                .theme(HudTheme.ARCANE)
                .formed(() -> true)
                .page(ExoticPages.sourceHatch(
                        GTValues.VNF[tier] + " Source " + (in ? "Input" : "Output") + " Hatch", in,
                        sourceContainer::getSource, sourceContainer::getMaxSource,
                        sourceContainer::getTransferRate, sourceContainer::getCurrentFlow,
                        radius, getAccentColor(),
                        () -> in
                                ? "Draws Source from jars within " + radius + " blocks"
                                : "Fills jars within " + radius + " blocks"))
                .hero(ExoticHeroes.sourceOrb(
                        Heroes.eased(() -> (float) sourceContainer.getSource()
                                / Math.max(1, sourceContainer.getMaxSource())),
                        in, getAccentColor()), 62)
                .badge(() -> in ? new HudModel.Badge("INPUT", 0xFFB08CFF)
                                : new HudModel.Badge("OUTPUT", 0xFF00E5CC))
                .subtitle(() -> in
                        ? "Draws Source from jars within " + radius + " blocks"
                        : "Fills jars within " + radius + " blocks")
                .cells(() -> {
                    // Cells are rebuilt each time the supplier runs, so source, rate and flow stay
                    // current.
                    List<HudModel.Cell> c = new ArrayList<>();
                    // Locale.ROOT with %,d groups digits the same on every client, so 12000 shows
                    // as 12,000.
                    c.add(HudModel.cell("SOURCE", String.format(Locale.ROOT, "%,d",
                            sourceContainer.getSource()),
                            "of " + String.format(Locale.ROOT, "%,d", sourceContainer.getMaxSource()),
                            0xFFB08CFF));
                    c.add(HudModel.cell("RATE", String.format(Locale.ROOT, "%,d /t",
                            sourceContainer.getTransferRate()), "most it moves", 0xFF00E5CC));
                    c.add(HudModel.cell("FLOW", String.format(Locale.ROOT, "%,d",
                            sourceContainer.getCurrentFlow()), "lately", 0xFF33FF88));
                    c.add(HudModel.cell("RANGE", radius + " blocks", "jar search", 0xFFFFC44D));
                    return c;
                })
                .bars(() -> List.of(new HudModel.Bar("Source",
                        (float) sourceContainer.getSource()
                                / Math.max(1, sourceContainer.getMaxSource()),
                        String.format(Locale.ROOT, "%,d / %,d", sourceContainer.getSource(),
                                sourceContainer.getMaxSource()), 0xFFB08CFF)))
                .notes(() -> List.of(HudModel.line(
                        "Source pipes and relays can feed it too.", 0xFF6A9BAA)));
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only server levels are tracked; client-side loads leave the tracker untouched.
        if (getLevel() instanceof ServerLevel serverLevel) {
            SourceHatchTracker.add(serverLevel.dimension(), getBlockPos());
        }
    }

    @Override
    public void onUnload() {
        super.onUnload();
        // Removes the same dimension and position key that onLoad added.
        if (getLevel() instanceof ServerLevel serverLevel) {
            SourceHatchTracker.remove(serverLevel.dimension(), getBlockPos());
        }
    }

    /**
     * Linear in tier: tier 1 gives 2000, tier 4 gives 8000, and tier 0 would give 0.
     */
    public static int getMaxCapacity(int tier) {
        return 2000 * tier;
    }

    /**
     * Also linear: tier 2 allows 1000.
     */
    public static int getMaxConsumption(int tier) {
        return 500 * tier;
    }

    private int getAccentColor() {
        // IN, OUT and BOTH each have their own colour; any other IO value gets the default.
        return switch (io) {
            case IN -> 0xFF8F00FF;
            case OUT -> 0xFFD466FF;
            case BOTH -> 0xFFBC66FF;
            default -> 0xFF8080A0;
        };
    }

    private int getBorderColor() {
        int accent = getAccentColor();
        // Keeps the accent's RGB bits and replaces alpha with 0xAA, so 0xFF8F00FF becomes
        // 0xAA8F00FF.
        return 0xAA000000 | (accent & 0x00FFFFFF);
    }

    public IO getIo() {
        return io;
    }

    public NotifiableSourceContainer getSourceContainer() {
        // Returns the same instance that getSource hands to capability callers.
        return sourceContainer;
    }
}
