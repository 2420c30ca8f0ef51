/*
 * Stores one machine's chart data in an item stack's tag, reads it back, and grows the set of
 * revealed lines. create copies the dimension, position, seed, kind ordinal, packed stars and line
 * count from the machine, and it starts with an empty known list. The static readers fall back to
 * empty arrays, zero or "?" when the stack has no tag. reveal regenerates the chart from the
 * stored seed and kind so it can pack new lines. revealPhase sets a flag that gates the
 * favoured-moon tooltip line, and using the item on the client opens the survey screen.
 */
package net.miterix.core.integration.astral.puzzle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.miterix.core.integration.astral.AstralItems;
import net.miterix.core.integration.astral.puzzle.client.AstralPuzzleClient;
import net.miterix.core.util.StackNbt;

import org.jetbrains.annotations.NotNull;

/**
 * A page recording one machine's stars.
 *
 * The page holds the machine's dimension, position, chart seed and kind, the packed
 * star positions and the lines that have been revealed so far.
 */
public class AstralSurveyItem extends Item {

    /**
     * These are the tag keys; create writes every one except PhaseKnown, which only revealPhase
     * sets.
     */
    private static final String DIM = "Dim";
    private static final String POS = "Pos";
    private static final String SEED = "Seed";
    private static final String KIND = "Kind";
    private static final String STARS = "Stars";
    private static final String TOTAL = "Total";
    private static final String KNOWN = "Known";
    private static final String PHASE_KNOWN = "PhaseKnown";

    public AstralSurveyItem(Properties props) {
        super(props);
    }

    /**
     * Writes the machine's identity and chart into a fresh stack. Total is the chart's line count
     * at creation and Known starts empty, so a new page reports 0 of Total lines.
     */
    public static ItemStack create(AstralCalibratedMachine machine, Level level) {
        ItemStack stack = new ItemStack(AstralItems.ASTRAL_SURVEY.get());
        StarChart chart = machine.chart();
        CompoundTag tag = StackNbt.getOrCreateTag(stack);
        tag.putString(DIM, level.dimension().location().toString());
        tag.putLong(POS, machine.getBlockPos().asLong());
        tag.putLong(SEED, machine.getChartSeed());
        tag.putInt(KIND, chart.kind().ordinal());
        tag.putIntArray(STARS, chart.packedStars());
        tag.putInt(TOTAL, chart.lineCount());
        tag.putIntArray(KNOWN, new int[0]);
        return stack;
    }

    /** Is this page for the given machine in the given level? */
    public static boolean isFor(ItemStack stack, Level level, BlockPos pos, long seed) {
        // A stack with no tag never matches. Position, seed and dimension id must all agree, so
        // the same position with a different seed, or in another dimension, does not match.
        CompoundTag tag = StackNbt.getTag(stack);
        return tag != null && tag.getLong(POS) == pos.asLong()
                && tag.getLong(SEED) == seed
                && tag.getString(DIM).equals(level.dimension().location().toString());
    }

    /**
     * Both the item type and a tag are required; revealPhase and reveal rely on this to leave
     * blank stacks alone.
     */
    public static boolean isSurvey(ItemStack stack) {
        return stack.getItem() instanceof AstralSurveyItem && StackNbt.hasTag(stack);
    }

    /**
     * Star entries are packed x * 16 + y, as written by StarChart.packedStars.
     */
    public static int[] stars(ItemStack stack) {
        return !StackNbt.hasTag(stack) ? new int[0] : StackNbt.getTag(stack).getIntArray(STARS);
    }

    /** Packed known lines, {@code i * 256 + a * 16 + b}. */
    public static int[] known(ItemStack stack) {
        return !StackNbt.hasTag(stack) ? new int[0] : StackNbt.getTag(stack).getIntArray(KNOWN);
    }

    public static int total(ItemStack stack) {
        return !StackNbt.hasTag(stack) ? 0 : StackNbt.getTag(stack).getInt(TOTAL);
    }

    /**
     * The stored ordinal is clamped into the enum's range, so an out-of-range index picks the
     * nearest end and a missing tag reads index 0, the first kind (CHAIN); with two kinds, 5
     * becomes min(5, 1) = 1, which is WEB.
     */
    public static StarChart.Kind kind(ItemStack stack) {
        int idx = StackNbt.hasTag(stack) ? StackNbt.getTag(stack).getInt(KIND) : 0;
        StarChart.Kind[] all = StarChart.Kind.values();
        return all[Math.max(0, Math.min(idx, all.length - 1))];
    }

    public static String where(ItemStack stack) {
        if (!StackNbt.hasTag(stack)) {
            return "?";
        }
        // Unpacks the BlockPos.asLong value written by create into a plain "x, y, z" string.
        BlockPos pos = BlockPos.of(StackNbt.getTag(stack).getLong(POS));
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    public static boolean phaseKnown(ItemStack stack) {
        return StackNbt.hasTag(stack) && StackNbt.getTag(stack).getBoolean(PHASE_KNOWN);
    }

    /** Marks the machine's favoured moon phase as known on this page. */
    public static void revealPhase(ItemStack stack) {
        if (isSurvey(stack)) {
            StackNbt.getOrCreateTag(stack).putBoolean(PHASE_KNOWN, true);
        }
    }

    /**
     * The phase is not stored; it is derived again from the seed on every call, and it is 0 when
     * there is no tag.
     */
    public static int favouredPhase(ItemStack stack) {
        return StackNbt.hasTag(stack)
                ? AstralCalibratedMachine.favouredPhaseOf(StackNbt.getTag(stack).getLong(SEED))
                : 0;
    }

    /**
     * The page counts as done once the number of known entries reaches the stored total.
     */
    public static boolean complete(ItemStack stack) {
        return known(stack).length >= total(stack);
    }

    /**
     * Add up to {@code count} newly known lines, chosen at random from those not
     * yet known.
     *
     * @return how many were actually revealed
     */
    public static int reveal(ItemStack stack, RandomSource random, int count) {
        if (!isSurvey(stack)) {
            return 0;
        }
        // The chart is rebuilt from the stored seed and kind because the page keeps no line
        // endpoints; generate is deterministic, so this is the same chart create saw.
        CompoundTag tag = StackNbt.getOrCreateTag(stack);
        StarChart chart = StarChart.generate(tag.getLong(SEED), kind(stack));
        int[] current = known(stack);
        List<Integer> unknown = new ArrayList<>();
        for (int i = 0; i < chart.lineCount(); i++) {
            boolean have = false;
            for (int k : current) {
                if (k >> 8 == i) {
                    have = true;
                    break;
                }
            }
            if (!have) {
                unknown.add(i);
            }
        }
        // The count is capped by how many lines are left, so asking for more than remain reveals
        // the rest, and the return value reports the smaller number; a count of zero leaves Known
        // unchanged apart from rewriting it.
        int gained = Math.min(count, unknown.size());
        int[] grown = Arrays.copyOf(current, current.length + gained);
        for (int n = 0; n < gained; n++) {
            // Removing the chosen index from unknown makes each pick distinct, so no line is
            // revealed twice in one call.
            int pick = random.nextInt(unknown.size());
            grown[current.length + n] = chart.packedLine(unknown.remove(pick));
        }
        // Sorting orders the entries by line index, because the index occupies the high bits.
        Arrays.sort(grown);
        tag.putIntArray(KNOWN, grown);
        return gained;
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> use(Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The screen opens only on the logical client of a physical client, so the client-only
        // screen code is never reached on a server; the server side just reports success.
        if (level.isClientSide && isSurvey(stack) && FMLEnvironment.dist == Dist.CLIENT) {
            AstralPuzzleClient.openSurvey(stack);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, TooltipContext context, @NotNull List<Component> tooltip,
            @NotNull TooltipFlag flag) {
        if (!isSurvey(stack)) {
            return;
        }
        // The first line names the machine by chart kind: CHAIN pages read as Spinning Wheel, and
        // any other kind as Loom.
        tooltip.add(Component.literal((kind(stack) == StarChart.Kind.CHAIN ? "Spinning Wheel" : "Loom")
                + " at " + where(stack)).withStyle(ChatFormatting.GRAY));
        // Green marks a complete page, and aqua marks one that is still missing lines.
        tooltip.add(Component.literal(known(stack).length + " of " + total(stack) + " lines revealed")
                .withStyle(complete(stack) ? ChatFormatting.GREEN : ChatFormatting.AQUA));
        // The favoured moon is shown only after revealPhase has set the flag.
        if (phaseKnown(stack)) {
            tooltip.add(Component.literal("Favoured moon: " + AstralCalibratedMachine.phaseName(favouredPhase(stack)))
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        tooltip.add(Component.literal("Right-click to read. Channel the Ritual Pedestal to reveal more.")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
