/*
 * Exercises the Aether Crucible's recipe modifiers and its catalyst code puzzle. With only an
 * energy hatch and a fluid input hatch it forms at tier 1, cuts a drilling-fluid recipe's duration
 * to 0.85 and leaves a plain 20,000-tick recipe alone. Placing the catalyst hatch and re-forming
 * raises the tier to 2. A nether star click opens the puzzle, nine rounds of five A presses
 * exhaust it, and the star stays in hand. An amethyst click is then solved by crack, which reads
 * each answer off the HUD through log and narrows candidates with feedback. The resulting
 * resonance gives 0.7 time and 2 parallels until 6,000 powered ticks end it.
 */
package net.miterix.core.common.machine.multiblock.electric;

import static net.miterix.core.common.machine.multiblock.Capstones.part;
import static net.miterix.core.common.machine.multiblock.Capstones.ticks;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.ModularScreen;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.common.machine.multiblock.part.EnergyHatchPartMachine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.miterix.core.TestHost;
import net.miterix.core.client.gui.Hud;
import net.talmetro.wiki.ui.hud.CanvasWidget;

/**
 * The Aether Crucible: a fluid hatch speeds its drilling-fluid recipes; a catalyst clicked on its catalyst hatch
 * starts a code and opens the hatch's panel, where it is played on the HUD; a crack eats the catalyst for a resonance,
 * a miss keeps it.
 */
class AetherCrucibleTest {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Matches one whole HUD log line: space-separated letters A to F, three spaces, then
     * single-digit right and wrong counts; "A B C   1 right place, 2 wrong place" gives groups "A
     * B C", "1" and "2".
     */
    private static final Pattern GUESS = Pattern.compile("([A-F](?: [A-F])*)   (\\d) right place, (\\d) wrong place");

    @AfterEach
    void leave() {
        if (MC.player != null) MC.disconnect();
    }

    /** The hatch's HUD page in the panel the client shows. */
    private static CanvasWidget shown() {
        // Assumes the client screen is a ModularScreen whose main panel's first child holds the
        // hatch page as its own first child; any other layout fails with a cast or index error.
        ModularPanel<?> panel = ((ModularScreen) MC.screen).getMainPanel();
        return (CanvasWidget) ((ParentWidget<?>) panel.getChildren().get(0)).getChildren().get(0);
    }

    /** The code's guesses so far as the HUD lists them: each guess, then its right and wrong places. */
    private static List<String[]> log(CanvasWidget page) {
        List<String[]> out = new ArrayList<>();
        // Draws with the mouse at -1,-1 and keeps only matching texts in draw order; crack reads
        // the last entry as the newest guess.
        for (GuiGraphics.Drawn d : Hud.draw(page, -1, -1)) {
            Matcher m = GUESS.matcher(d.text());
            // Spaces are stripped so the guess compares with candidate strings, e.g. "A B C"
            // becomes "ABC".
            if (m.matches()) out.add(new String[] {m.group(1).replace(" ", ""), m.group(2), m.group(3)});
        }
        return out;
    }

    /**
     * Scores a guess against a candidate secret as "exact:near"; both must be the same length and
     * use only A to F, the six tally slots. Exact hits are counted and left out of the tallies,
     * and near sums the smaller unmatched count per letter. Secret ABCA and guess AACB match at
     * positions 0 and 2, leaving B,A against A,B, so the result is 2:2.
     */
    private static String feedback(String secret, String guess) {
        int exact = 0;
        int[] s = new int[6], g = new int[6];
        for (int i = 0; i < secret.length(); i++) {
            if (secret.charAt(i) == guess.charAt(i)) exact++;
            else {
                s[secret.charAt(i) - 'A']++;
                g[guess.charAt(i) - 'A']++;
            }
        }
        int near = 0;
        for (int i = 0; i < 6; i++) near += Math.min(s[i], g[i]);
        return exact + ":" + near;
    }

    /** Plays the code on the HUD: each guess the first code that fits every answer so far. */
    private static void crack(CanvasWidget page, int length, int glyphs) {
        // Grows every code of the given length over the first glyphs letters, starting from the
        // empty string, in lexicographic order; length 3 with 4 glyphs gives 64 codes, AAA to DDD.
        List<String> codes = new ArrayList<>(List.of(""));
        for (int i = 0; i < length; i++) {
            List<String> longer = new ArrayList<>();
            for (String c : codes) for (int k = 0; k < glyphs; k++) longer.add(c + (char) ('A' + k));
            codes = longer;
        }
        // At most nine guesses, stopping early if no candidate fits the answers.
        for (int turn = 0; turn < 9 && !codes.isEmpty(); turn++) {
            // The first surviving candidate fits every answer so far, so each guess can still be
            // the secret.
            String guess = codes.get(0);
            for (char c : guess.toCharArray()) Hud.press(page, "Glyph " + c);
            List<String[]> log = log(page);
            // If the log has no line for this turn, the guess got no answer and playing stops.
            if (log.size() <= turn) return;
            String[] last = log.get(log.size() - 1);
            // A right-place count equal to the length means the code is cracked.
            if (Integer.parseInt(last[1]) == length) return;
            // Keeps only candidates that would have given the same right:wrong answer had they
            // been the secret.
            codes.removeIf(code -> !feedback(code, guess).equals(last[1] + ":" + last[2]));
        }
    }

    @Test
    void aFluidHatchSpeedsDrillingFluidRecipesAndACrackedCatalystResonatesWhileAMissKeepsIt() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(1500, 64, 0);
        EnergyHatchPartMachine in = part(player, "iv_energy_input_hatch", pos.offset(-1, 0, 0));
        part(player, "iv_input_hatch", pos.offset(1, 0, 0));
        AetherCrucibleMachine crucible = (AetherCrucibleMachine) build(player, AetherCrucibleMachines.AETHER_CRUCIBLE.getId(), pos);
        // Only the energy hatch and the fluid input hatch are attached, and that layout forms at
        // tier 1.
        assertEquals(1, crucible.getFormationTier());
        RecipeLogic logic = crucible.getRecipeLogic();
        // orElseThrow fails the test if the drilling-fluid recipe isn't loaded under this id.
        GTRecipe echo = (GTRecipe) server.getRecipeManager().byKey(ResourceLocation.parse(
                "phoenixcore:aether_crucible/crucible/echo_overworld")).orElseThrow().value();
        logic.checkMatchedRecipeAvailable(echo);
        // Expected duration is the recipe's own duration times 0.85, rounded; 400 ticks would give
        // 340.
        assertEquals(Math.round(echo.duration * 0.85), logic.getLastRecipe().duration, "x0.85 on a drilling-fluid recipe");
        // A plain recipe with only an energy input; with no drilling fluid its 20,000 ticks must
        // stay unchanged.
        GTRecipe plain = new GTRecipe(new GTRecipe.EnergyStack(2048, 1), 20_000);
        logic.checkMatchedRecipeAvailable(plain);
        assertEquals(20_000, logic.getLastRecipe().duration);

        BlockPos hatchPos = pos.offset(0, 0, 1);
        place(player, AetherCrucibleMachines.AETHER_CATALYST_HATCH.getId(), hatchPos);
        // Re-forms so the newly placed catalyst hatch counts, which must lift the tier to 2.
        crucible.formStructure(MultiblockMachineDefinition.MAIN_PATTERN);
        assertEquals(2, crucible.getFormationTier());
        // A single nether star; after the failed puzzle the hand must still hold exactly one.
        use(player, new ItemStack(Items.NETHER_STAR), hatchPos, false);
        CanvasWidget page = shown();
        assertTrue(Hud.draw(page, -1, -1).stream().anyMatch(d -> d.text().contains("crack its code")), "a catalyst click opens the puzzle");
        // Nine rounds of five A presses use up the tries without cracking the code.
        for (int miss = 0; miss < 9; miss++) {
            for (int i = 0; i < 5; i++) Hud.press(page, "Glyph A");
        }
        assertTrue(Hud.draw(page, -1, -1).stream().anyMatch(d -> d.text().startsWith("The code held")), "out of tries");
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount(), "a miss keeps the catalyst");

        // Two shards, so eating one for the crack leaves a count of 1.
        use(player, new ItemStack(Items.AMETHYST_SHARD, 2), hatchPos, false);
        page = shown();
        // This code is 3 long over 4 glyphs.
        crack(page, 3, 4);
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount(), "the crack ate one catalyst");
        assertTrue(crucible.resonant());
        logic.checkMatchedRecipeAvailable(plain);
        // Resonance scales 20,000 ticks by 0.7 to 14,000 and runs 2 parallels.
        assertEquals(14_000, logic.getLastRecipe().duration, "x0.7 time");
        assertEquals(2, logic.getLastRecipe().parallels);

        // 6,000 powered ticks use up the resonance, after which the plain recipe is back to 20,000
        // ticks.
        ticks(server, 6_000, in);
        assertTrue(!crucible.resonant(), "the resonance lasts its work ticks");
        logic.checkMatchedRecipeAvailable(plain);
        assertEquals(20_000, logic.getLastRecipe().duration);
    }
}
