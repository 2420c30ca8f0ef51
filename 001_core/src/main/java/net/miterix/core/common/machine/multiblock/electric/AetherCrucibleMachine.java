/*
 * Runs an Aether Crucible multiblock whose recipe speed depends on what it is built with, plus its
 * catalyst hatch, which runs a small code-guessing puzzle. recipeModifier shortens drilling-fluid
 * recipes once the formation tier is at least 1, and while a resonance timer runs it also shortens
 * every recipe and runs two in parallel. The hatch builds a secret code on the server, scores each
 * guess as it is entered through its HUD buttons, and on a crack takes one catalyst from the
 * player who started it, then calls startResonance on its formed Crucible. onWorking counts the
 * timer down once per working tick. Both machines draw their screens through MachineHud from live
 * suppliers over fields that are saved and synced to the client.
 */
package net.miterix.core.common.machine.multiblock.electric;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;
import com.gregtechceu.gtceu.api.sync_system.SyncDataHolder;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import net.miterix.core.common.machine.multiblock.api.IMultiblockTierProvider;
import net.miterix.core.common.machine.multiblock.api.TierAwareMultiblockMachine;
import net.miterix.core.util.PatternErrorUi;
import net.talmetro.wiki.ui.hud.HudModel;
import net.talmetro.wiki.ui.hud.HudRecipes;
import net.talmetro.wiki.ui.hud.HudTheme;
import net.talmetro.wiki.ui.hud.MachineHud;

/**
 * Formation tier 1 comes from a fluid hatch; tier 2 comes from a catalyst hatch in the structure,
 * which reports that tier itself.
 */
public class AetherCrucibleMachine extends TierAwareMultiblockMachine {

    // Tier 1 needs a fluid hatch; tier 2 comes from a catalyst hatch, which reports it itself.
    public AetherCrucibleMachine(BlockEntityCreationInfo info) {
        super(info, 2);
        // Any part that is a FluidHatchPartMachine meets tier 1.
        registerTierCondition(1, TierConditions.hasPartOfClass(FluidHatchPartMachine.class));
    }

    // Tier 1 (fluid hatch present): recipes that burn a drilling fluid run faster.
    // Tier 2 (catalyst hatch): a cracked catalyst code resonates the Crucible for a fixed number of
    // work ticks, counted only while a recipe runs, and costing one catalyst. The hatch eats the
    // catalyst only on a crack (see AetherCatalystHatch).

    @SaveField
    @SyncToClient
    private int catalystTicks = 0;

    /**
     * Length of the current resonance, used as the denominator of the Resonance bar; 0 while none
     * is running, which hides that bar.
     */
    @SaveField
    @SyncToClient
    private int catalystMax = 0;

    /**
     * Last resonance status line; shown in the notes only when it is non-empty.
     */
    @SaveField
    @SyncToClient
    private String resonanceMsg = "";

    /**
     * Does this recipe burn a drilling fluid? True when the recipe's fluid inputs contain a fluid
     * whose id path ends in {@code drilling_fluid}.
     */
    public static boolean usesDrillingFluid(GTRecipe recipe) {
        // Recipes that name no fluid at all leave the loop at once and count as not using drilling
        // fluid.
        try {
            for (Content content : recipe.getInputContents(FluidRecipeCapability.CAP)) {
                SizedFluidIngredient ingredient = FluidRecipeCapability.CAP.of(content.content());
                for (FluidStack fluid : ingredient.getFluids()) {
                    // Only the id path is checked, so a matching fluid from any namespace counts;
                    // for example, a path of "drilling_fluid" matches.
                    if (BuiltInRegistries.FLUID.getKey(fluid.getFluid()).getPath().endsWith("drilling_fluid")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable t) {
            // Any failure while reading the fluid inputs counts as not using drilling fluid, so
            // the recipe modifier still gets an answer.
            return false;
        }
    }

    /** True when tier 2 is formed and a resonance timer is running, with catalyst ticks left to burn. */
    public boolean resonant() {
        // Ticks can remain while the tier falls below 2, for example when the hatch is removed.
        // The bonus then stops, but onWorking keeps counting those ticks down.
        return getFormationTier() >= 2 && catalystTicks > 0;
    }

    /** Start a resonance of {@code ticks} work ticks. Called by the catalyst hatch once a cracked
     *  catalyst has been eaten. */
    public void startResonance(int ticks) {
        // Replaces any timer already running rather than adding to it.
        catalystTicks = ticks;
        catalystMax = ticks;
        // 1200 ticks make one minute in clock's terms, and the division rounds down: 6000 ticks
        // gives 5 minutes and 72000 gives 60.
        resonanceMsg = "Resonance for " + (ticks / 1200) + " minutes of work.";
        markResonanceDirty();
    }

    /**
     * Static hook given any machine; anything that is not a Crucible is left unmodified.
     */
    public static ModifierFunction recipeModifier(MetaMachine machine, GTRecipe recipe) {
        if (!(machine instanceof AetherCrucibleMachine crucible)) return ModifierFunction.IDENTITY;

        double time = 1.0;
        int parallels = 1;
        // Resonance needs tier 2, which is also at least 1, so the drilling bonus stacks on top:
        // 0.7 × 0.85 = 0.595 of the duration with 2 parallels.
        if (crucible.resonant()) {
            time = 0.7;
            parallels = 2; // runs two recipes at once for the resonance window
        }
        if (crucible.getFormationTier() >= 1 && usesDrillingFluid(recipe)) {
            time *= 0.85;
        }
        // time only ever holds the literal 1.0 or a product of the factors above, so the exact
        // comparison spots the no-bonus case.
        if (time == 1.0 && parallels == 1) return ModifierFunction.IDENTITY;
        ModifierFunction.FunctionBuilder b = ModifierFunction.builder().durationMultiplier(time);
        if (parallels > 1) b = b.parallels(parallels);
        return b.build();
    }

    @Override
    public boolean onWorking() {
        // The base logic runs first; the countdown below then removes one tick per working tick,
        // whatever the current tier.
        boolean value = super.onWorking();
        if (catalystTicks > 0) {
            catalystTicks--;
            // At zero, catalystMax is cleared so the bar disappears, and the fade message is
            // synced along with both counters.
            if (catalystTicks == 0) {
                catalystMax = 0;
                resonanceMsg = "The resonance has faded.";
                markResonanceDirty();
            } else if (catalystTicks % 20 == 0) {
                getSyncDataHolder().markClientSyncFieldDirty("catalystTicks");
            }
        }
        return value;
    }

    /**
     * setChanged runs even without a sync holder, so the new values are still saved.
     */
    private void markResonanceDirty() {
        setChanged();
        SyncDataHolder holder = getSyncDataHolder();
        if (holder == null) return;
        holder.markClientSyncFieldDirty("catalystTicks");
        holder.markClientSyncFieldDirty("catalystMax");
        holder.markClientSyncFieldDirty("resonanceMsg");
    }

    /**
     * Every button id, including the Crucible's PAUSE/RESUME button 1000, is passed on to
     * HudRecipes.handle, and only on the server.
     */
    private void hudAction(int id, int value) {
        if (isRemote()) return;
        HudRecipes.handle(this, id);
    }

    @Override
    public ModularPanel<?> buildUI(PosGuiData guiData, PanelSyncManager syncManager, UISettings uiSettings) {
        // The shared HUD shell, wrapped with the pattern-error display; the content comes from hudModel().
        return PatternErrorUi.with(this, syncManager, MachineHud.build(
                this, guiData, syncManager, uiSettings, this::hudAction, this::hudModel));
    }

    /** Display name for the active mode, escalating with the formation tier. */
    private String modeName() {
        if (resonant()) return "Resonant";
        return getFormationTier() >= 1 ? "Aetheric" : "Base";
    }

    /** m:ss for a tick count. */
    static String clock(int ticks) {
        int s = ticks / 20;
        return (s / 60) + ":" + String.format(Locale.ROOT, "%02d", s % 60);
    }

    /** The declarative side of {@link #buildUI}. */
    private HudModel hudModel() {
        // Each supplier is read again on every refresh, so the screen follows the synced fields
        // without being rebuilt.
        return HudModel.of("Aether Crucible")
                .formed(() -> isFormed())
                .theme(HudTheme.TEAL)
                .badge(() -> HudRecipes.badge(this))
                .subtitle(() -> resonant()
                        ? "Resonant: " + clock(catalystTicks) + " of work left"
                        : getFormationTier() >= 2
                                ? "Catalyst hatch ready: click it with a catalyst"
                        : getFormationTier() >= 1
                                ? "Aetheric: faster drilling-fluid recipes"
                        : "Base: add a fluid hatch, or a catalyst hatch")
                .cells(() -> {
                    var cells = HudRecipes.cells(this);
                    // The hint texts repeat the factors in recipeModifier; change them together.
                    cells.add(HudModel.cell("MODE", modeName(),
                            resonant() ? "x0.70 time, 2 parallel"
                                    : getFormationTier() >= 1 ? "x0.85 time on drilling fluid" : "no bonus",
                            resonant() ? 0xFFB08CFF : getFormationTier() >= 1 ? 0xFF00E5CC : 0xFF3A5E6A));
                    // The catalyst cell shows any remaining ticks, even while the tier is too low
                    // for them to give a bonus.
                    cells.add(HudModel.cell("CATALYST",
                            catalystTicks > 0 ? clock(catalystTicks) : "none",
                            catalystTicks > 0 ? "counts while working"
                                    : getFormationTier() >= 2 ? "click the hatch with one"
                                    : "needs a catalyst hatch",
                            catalystTicks > 0 ? 0xFF33FF88 : 0xFF3A5E6A));
                    return cells;
                })
                .bars(() -> {
                    List<HudModel.Bar> bars = new ArrayList<>();
                    bars.add(new HudModel.Bar("Recipe",
                            HudRecipes.progressPercent(this) / 100f,
                            String.format(Locale.ROOT, "%.0f%%", HudRecipes.progressPercent(this)),
                            0xFF00E5CC));
                    // Drains as the resonance's work is done.
                    if (catalystMax > 0) {
                        // Fill fraction is remaining over total: 3000 of 6000 left draws half a
                        // bar.
                        bars.add(new HudModel.Bar("Resonance",
                                (float) catalystTicks / catalystMax,
                                clock(catalystTicks), 0xFFB08CFF));
                    }
                    return bars;
                })
                .button(() -> getRecipeLogic().isWorkingEnabled() ? "PAUSE" : "RESUME", 1000, 0xFFFFC44D,
                        () -> isFormed())
                .notes(() -> {
                    List<HudModel.Line> lines = new ArrayList<>();
                    // The last resonance message stays until the next start or fade replaces it.
                    if (!resonanceMsg.isEmpty()) {
                        lines.add(HudModel.line(resonanceMsg, 0xFF6A9BAA));
                    }
                    lines.add(HudModel.line(
                            getFormationTier() >= 2
                                    ? "Click the catalyst hatch holding a catalyst to crack its code."
                                    : "A catalyst hatch lets the Crucible resonate.", 0xFF6A9BAA));
                    return lines;
                })
                .math(() -> {
                    // The reference lines restate the modifier's 0.85 and 0.70 factors and the two
                    // parallels; keep them in step with recipeModifier.
                    List<HudModel.Line> lines = new ArrayList<>();
                    lines.add(HudModel.heading("FLUID HATCH (AETHERIC)"));
                    lines.add(HudModel.line(
                            "recipes that burn a blazing or voidic drilling fluid run x0.85 time", 0xFF6A9BAA));
                    lines.add(HudModel.heading("CATALYST HATCH (RESONANT)"));
                    lines.add(HudModel.line(
                            "a cracked catalyst: x0.70 time and 2 parallel on every recipe", 0xFF6A9BAA));
                    lines.add(HudModel.line(
                            "it counts down only while the Crucible works", 0xFF6A9BAA));
                    return lines;
                })
                .graph("progress %", 0xFF00E5CC, () -> HudRecipes.progressPercent(this), 100f)
                .graph("EU/t", 0xFFFF8833, () -> HudRecipes.euPerTick(this), 0f);
    }

    /**
     * The catalyst hatch. Clicking it holding a catalyst opens its GUI and starts a short logic
     * puzzle. The item is eaten only for a successful crack, at which point the resonance turns on
     * for a grade-scaled number of work ticks; on a miss the catalyst is kept.
     */
    public static class AetherCatalystHatch extends MultiblockPartMachine
            implements IMultiblockTierProvider, IMuiMachine {

        // Button ids: glyph buttons are GLYPH + index into GLYPHS; delete has its own id.
        private static final int GLYPH = 10, DELETE = 20;

        // ── the puzzle ─────────────────────────────────────────────────────────
        // Every field is saved, so a code in progress survives save/load.

        @SaveField @SyncToClient
        private int puzzleTier = 0;       // 0 = no active code; else the grade being cracked

        /**
         * Set from the grade by begin and lowered by one on every submitted guess; the code ends
         * when it reaches 0.
         */
        @SaveField @SyncToClient
        private int attemptsLeft = 0;

        @SaveField @SyncToClient
        private String puzzleLog = "";    // completed guesses, "ABCA:1:2" joined by ';'

        @SaveField @SyncToClient
        private String puzzleCur = "";    // the glyphs entered so far

        @SaveField @SyncToClient
        private String puzzleMsg = "";    // the latest status line

        @SaveField
        private String puzzleSecret = ""; // server-only; never synced to the UI

        @SaveField
        private String puzzlePlayer = ""; // UUID string of the player who started the code, server-only

        /**
         * Carried from code to code: each begin mixes the previous value into the next one.
         */
        @SaveField
        private long puzzleSeed = 0L;

        public AetherCatalystHatch(BlockEntityCreationInfo info, int tier) {
            super(info);
        }

        @Override
        public int getFormationTier() {
            return 2; // a catalyst hatch is the top rung
        }

        /** The formed Crucible this hatch belongs to, or null on a standalone hatch. */
        private AetherCrucibleMachine crucible() {
            // Returns the first controller that is a formed Crucible; unformed controllers are
            // skipped, so a broken structure gives null.
            for (MultiblockControllerMachine controller : getControllers()) {
                if (controller instanceof AetherCrucibleMachine c && c.isFormed()) return c;
            }
            return null;
        }

        /**
         * The second clause lets a hand holding something else still open the screen during an
         * active code, as long as the main hand holds a catalyst.
         */
        public boolean shouldOpenUI(Player player, InteractionHand hand, BlockHitResult hit) {
            // A catalyst in your hand opens the GUI; the GUI's own clicks cover everything else.
            return AetherCatalysts.tierOf(player.getItemInHand(hand)) > 0
                    || (puzzleTier > 0 && AetherCatalysts.tierOf(player.getMainHandItem()) > 0);
        }

        @Override
        public InteractionResult onUse(ExtendedUseOnContext context) {
            // Only the server starts a code; clicks with a non-catalyst fall straight through to
            // the part's default handling.
            int tier = AetherCatalysts.tierOf(context.getItemInHand());
            if (tier > 0 && !isRemote()) {
                if (crucible() == null) {
                    context.getPlayer().displayClientMessage(
                            Component.literal("The Aether Crucible is not formed."), true);
                    // Returning early skips super.onUse, so nothing more happens for this click
                    // once the message is shown.
                    return InteractionResult.sidedSuccess(false);
                }
                begin(tier, context.getPlayer().getUUID());
            }
            return super.onUse(context);
        }

        private void begin(int tier, UUID player) {
            // Clicking again during a code does nothing: it neither redraws the code nor changes
            // the recorded player. No item is taken at this point.
            if (puzzleTier != 0) return;
            AetherCatalysts.Grade grade = AetherCatalysts.grade(tier);
            // Deterministic per (world time, hatch position, previous seed): same inputs, same code.
            puzzleSeed = puzzleSeed * 6364136223846793005L + 1442695040888963407L
                    + (getLevel() == null ? 0L : getLevel().getGameTime())
                    + getBlockPos().asLong();
            // Glyphs may repeat. A Lesser code, for example, is 3 draws from the first 4 glyphs,
            // "ABCD".
            Random rng = new Random(puzzleSeed);
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < grade.codeLength(); i++) {
                code.append(AetherCatalysts.GLYPHS.charAt(rng.nextInt(grade.glyphs())));
            }
            puzzleSecret = code.toString();
            puzzleTier = tier;
            // Stored as text so it can be saved; eat parses it back.
            puzzlePlayer = player.toString();
            attemptsLeft = grade.attempts();
            puzzleLog = "";
            puzzleCur = "";
            // markDirty syncs only the public fields; the secret, player and seed are saved by
            // setChanged but never listed for the client.
            puzzleMsg = grade.name() + " catalyst: crack its code. It is eaten only if you do.";
            markDirty();
        }

        /**
         * Marks the five UI fields for sync after flagging the block entity for saving.
         */
        private void markDirty() {
            setChanged();
            SyncDataHolder holder = getSyncDataHolder();
            if (holder == null) return;
            for (String field : new String[] {
                "puzzleTier", "attemptsLeft", "puzzleLog", "puzzleCur", "puzzleMsg"
            }) {
                holder.markClientSyncFieldDirty(field);
            }
        }

        /** Consume one catalyst of {@code tier} from the player who started this code, from any
          *  hand or inventory slot. Returns false if it is gone. */
        private boolean eat(int tier) {
            // Fails without a level, without a recorded player, or on text that does not parse as
            // a UUID.
            if (getLevel() == null || puzzlePlayer.isEmpty()) return false;
            Player player;
            try {
                player = getLevel().getPlayerByUUID(UUID.fromString(puzzlePlayer));
            } catch (IllegalArgumentException e) {
                return false;
            }
            // getPlayerByUUID looks only in this level, so a starter who has left it counts as
            // absent.
            if (player == null) return false; // the player is not online
            // Hands are searched first, in enum order, then inventory slots by index. The first
            // stack of exactly this tier gives up one item.
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack held = player.getItemInHand(hand);
                if (AetherCatalysts.tierOf(held) == tier) {
                    // Creative-mode players keep the item, yet the crack still counts as paid.
                    if (!player.getAbilities().instabuild) held.shrink(1);
                    return true;
                }
            }
            Inventory inv = player.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                if (AetherCatalysts.tierOf(inv.getItem(i)) == tier) {
                    if (!player.getAbilities().instabuild) inv.getItem(i).shrink(1);
                    return true;
                }
            }
            return false;
        }

        // ── server-side glyph handling (the only place that enters or submits) ─

        private void glyph(int g) {
            // Presses arriving when no code is active are dropped.
            if (puzzleTier == 0) return;
            AetherCatalysts.Grade grade = AetherCatalysts.grade(puzzleTier);
            // Rejects glyphs outside this grade's pool and any entry once the row is full.
            if (g < 0 || g >= grade.glyphs() || puzzleCur.length() >= grade.codeLength()) return;
            puzzleCur += AetherCatalysts.GLYPHS.charAt(g);
            // A full row is submitted at once, so submit has already cleared puzzleCur before
            // markDirty syncs it.
            if (puzzleCur.length() == grade.codeLength()) submit(grade);
            markDirty();
        }

        /**
         * Scores a full row in the usual right-place / wrong-place way. submit does not sync
         * anything itself; glyph calls markDirty after it.
         */
        private void submit(AetherCatalysts.Grade grade) {
            int exact = 0;
            int[] secretCount = new int[6];
            int[] guessCount = new int[6];
            // Positions that match count as exact; every other position adds its secret glyph and
            // its guessed glyph to per-glyph tallies.
            for (int i = 0; i < grade.codeLength(); i++) {
                int s = AetherCatalysts.GLYPHS.indexOf(puzzleSecret.charAt(i));
                int g = AetherCatalysts.GLYPHS.indexOf(puzzleCur.charAt(i));
                if (s == g) exact++;
                else {
                    secretCount[s]++;
                    guessCount[g]++;
                }
            }
            int near = 0;
            // Each glyph adds the smaller of its two tallies. Example: secret ABCA, guess AACB →
            // exact 2; the leftovers are B,A in the secret and A,B in the guess → near 2, logged
            // as "AACB:2:2".
            for (int i = 0; i < 6; i++) near += Math.min(secretCount[i], guessCount[i]);
            puzzleLog = puzzleLog + (puzzleLog.isEmpty() ? "" : ";") + puzzleCur + ":" + exact + ":" + near;
            puzzleCur = "";
            // Every guess costs a try, including the one that cracks the code.
            attemptsLeft--;

            // In all three outcomes the code ends; a catalyst is taken only in the branch where
            // eat succeeds.
            if (exact == grade.codeLength()) {
                AetherCrucibleMachine crucible = crucible();
                if (crucible == null) {
                    puzzleMsg = "Cracked, but the Crucible is no longer formed. The catalyst is kept.";
                } else if (eat(puzzleTier)) {
                    crucible.startResonance(grade.boostTicks());
                    puzzleMsg = "Cracked: the catalyst is eaten. Resonance for "
                            + (grade.boostTicks() / 1200) + " minutes of work.";
                } else {
                    puzzleMsg = "Cracked, but the catalyst is no longer with you.";
                }
                puzzleTier = 0;
            } else if (attemptsLeft <= 0) {
                // The secret is revealed only after the last try fails; the log and message stay
                // for the screen until the next begin clears them.
                puzzleMsg = "The code held (it was " + puzzleSecret + "). The catalyst is kept: click again.";
                puzzleTier = 0;
            }
        }

        /**
         * Only the unsubmitted row can be edited; a guess cannot be taken back, since it is
         * submitted the moment its row fills.
         */
        private void deleteGlyph() {
            if (puzzleTier == 0 || puzzleCur.isEmpty()) return;
            puzzleCur = puzzleCur.substring(0, puzzleCur.length() - 1);
            markDirty();
        }

        /**
         * Ids 10..15 map to glyphs 0..5 and id 20 deletes; other ids, and any press on the client,
         * are ignored.
         */
        private void hudAction(int id, int value) {
            if (isRemote()) return;
            if (id >= GLYPH && id < GLYPH + 6) glyph(id - GLYPH);
            else if (id == DELETE) deleteGlyph();
        }

        @Override
        public ModularPanel<?> buildUI(PosGuiData guiData, PanelSyncManager syncManager, UISettings uiSettings) {
            return PatternErrorUi.with(
                    this,
                    syncManager,
                    MachineHud.build(
                            this, guiData, syncManager, uiSettings, this::hudAction, this::hudModel));
        }

        /** The code with its glyphs separated by spaces. */
        private static String spaced(String s) {
            // Example: "ABC" → "A B C "; trim drops the trailing space.
            StringBuilder out = new StringBuilder();
            for (char c : s.toCharArray()) out.append(c).append(' ');
            return out.toString().trim();
        }

        /** The declarative side of {@link #buildUI}. */
        private HudModel hudModel() {
            HudModel model = HudModel.of("Aether Catalyst Hatch")
                    .theme(HudTheme.TEAL)
                    .subtitle(() -> puzzleTier > 0
                            ? AetherCatalysts.grade(puzzleTier).name() + " catalyst: crack the code"
                            : "Click the hatch holding a catalyst to start a code")
                    .cells(() -> {
                        List<HudModel.Cell> cells = new ArrayList<>();
                        // The cells are shown only while a code is active.
                        if (puzzleTier > 0) {
                            AetherCatalysts.Grade g = AetherCatalysts.grade(puzzleTier);
                            cells.add(HudModel.cell("CODE", g.codeLength() + " glyphs",
                                    "from " + AetherCatalysts.GLYPHS.substring(0, g.glyphs()), 0xFF00E5CC));
                            cells.add(HudModel.cell("TRIES",
                                    Integer.toString(attemptsLeft), "left",
                                    attemptsLeft <= 2 ? 0xFFFF3333 : 0xFF33FF88));
                            cells.add(HudModel.cell("RESONANCE",
                                    (g.boostTicks() / 1200) + " min", "if cracked", 0xFFB08CFF));
                        }
                        return cells;
                    });
            // One button per glyph, enabled only for this grade's pool; presses outside the pool
            // are also ignored server-side.
            for (int g = 0; g < 6; g++) {
                // The lambda below needs an effectively final copy of the loop index.
                final int glyph = g;
                // The id GLYPH + g is the value that hudAction maps back to glyph g.
                model.button("Glyph " + AetherCatalysts.GLYPHS.charAt(g), GLYPH + g, 0xFF00E5CC,
                        () -> puzzleTier > 0
                                && glyph < AetherCatalysts.grade(puzzleTier).glyphs());
            }
            return model
                    .button("Delete glyph", DELETE, 0xFFFF3333, () -> puzzleTier > 0 && !puzzleCur.isEmpty())
                    .notes(() -> {
                        List<HudModel.Line> lines = new ArrayList<>();
                        if (puzzleTier > 0) {
                            AetherCatalysts.Grade grade = AetherCatalysts.grade(puzzleTier);
                            // The log: one row per past guess with its feedback.
                            for (String guess : puzzleLog.isEmpty() ? new String[] {} : puzzleLog.split(";")) {
                                // Relies on submit's "guess:exact:near" format: p[1] is the exact
                                // count and p[2] the near count.
                                String[] p = guess.split(":");
                                lines.add(HudModel.line(
                                        spaced(p[0]) + "   " + p[1] + " right place, " + p[2] + " wrong place",
                                        0xFFDCF0F4));
                            }
                            // The current row, blanks filling the code length.
                            StringBuilder cur = new StringBuilder(puzzleCur);
                            while (cur.length() < grade.codeLength()) cur.append('_');
                            // Example: puzzleCur "AB" in a Greater code shows "A B _ _".
                            lines.add(HudModel.line(spaced(cur.toString()), 0xFFFFC44D));
                        }
                        // The message shows even with no active code, so the result of the last
                        // code stays visible.
                        if (!puzzleMsg.isEmpty()) lines.add(HudModel.line(puzzleMsg, 0xFF6A9BAA));
                        return lines;
                    })
                    .math(() -> {
                        List<HudModel.Line> lines = new ArrayList<>();
                        lines.add(HudModel.heading("CATALYSTS"));
                        // One line per grade, built from its record; for example, Lesser reads
                        // "Lesser: minecraft:amethyst_shard, 3 of 4, 8 tries, 5 min".
                        for (AetherCatalysts.Grade g : AetherCatalysts.GRADES) {
                            lines.add(HudModel.line(g.name() + ": "
                                    + AetherCatalysts.itemOf(g.tier()) + ", " + g.codeLength() + " of "
                                    + g.glyphs() + ", " + g.attempts() + " tries, " + (g.boostTicks() / 1200)
                                    + " min", 0xFFDCF0F4));
                        }
                        lines.add(HudModel.line(
                                "the catalyst is eaten only if you crack the code", 0xFF6A9BAA));
                        return lines;
                    });
        }
    }
}
