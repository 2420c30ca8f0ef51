package net.miterix.core.integration.growth;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableItemStackHandler;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.ContentModifier;
import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A multiblock that grows through its {@link GrowthStage}s. Each finished recipe adds {@link #getGrowthPerRecipe()} to
 * its growth; a full step takes the next stage's cost from its input buses (stall 2 while it is short), needs the new
 * stage's space clear (stall 1) unless it has no {@link GrowthControlHatch}, in which case it breaks what is in its way,
 * then fills the new space with its shell. It runs with its stage's speed, output and batch, and a recipe whose
 * {@code min_growth_stage} is above its stage does not start.
 */
public abstract class GrowthMultiblockMachine extends WorkableElectricMultiblockMachine {

    /**
     * A recipe without this key reads as 0, so it can start at every stage.
     */
    public static final String MIN_STAGE = "min_growth_stage";

    @SaveField
    private int growthStage;

    @SaveField
    private float growthProgress;

    /**
     * Set only by a failed step and cleared only by a successful one. An early return in tryGrow
     * leaves the last value shown.
     */
    @SaveField
    private int growthStall;

    public GrowthMultiblockMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    /**
     * The list index is the stage number, and stage 0 is the start. The list must not be empty:
     * with no stages maxStage is -1 and currentStage fails.
     */
    protected abstract List<GrowthStage> getGrowthStages();

    /** What each stage fills its new space with. */
    protected BlockState getShellBlockState() {
        return GrowthBlocks.GROWTH_SHELL.get().defaultBlockState();
    }

    /** Whether a step takes the next stage's cost. */
    protected boolean chargeOnAutoGrowth() {
        return true;
    }

    protected float getGrowthPerRecipe() {
        return 0.10f;
    }

    public int getGrowthStage() {
        return growthStage;
    }

    public int maxStage() {
        return getGrowthStages().size() - 1;
    }

    public float getGrowthProgress() {
        return growthProgress;
    }

    public GrowthStage currentStage() {
        // This clamps a saved stage above the last index to the last stage.
        return getGrowthStages().get(Math.min(growthStage, maxStage()));
    }

    /** 0 growing, 1 something is in the way, 2 waiting for the next stage's cost. */
    public int getGrowthStall() {
        return growthStall;
    }

    /** A {@link GrowthControlHatch} among its parts. */
    public boolean isControlled() {
        for (MultiblockPartMachine part : getParts()) {
            if (part instanceof GrowthControlHatch) return true;
        }
        return false;
    }

    /** The control hatch holds no settings, so nothing pauses growth. */
    public boolean isGrowthPaused() {
        return false;
    }

    // TendrilShape is bare: no tendrils grow.
    public int growingTendrils() {
        return 0;
    }

    public int getMaturedTendrils() {
        return 0;
    }

    public int getTendrilBlockCount() {
        return 0;
    }

    public float tendrilSpeedBonus() {
        return 0f;
    }

    public float tendrilOutputBonus() {
        return 0f;
    }

    @Override
    public boolean beforeWorking(@Nullable GTRecipe recipe) {
        // A null recipe is let through. Only a recipe whose minimum stage is above the current
        // stage is held back.
        return recipe == null || recipe.data.getInt(MIN_STAGE) <= growthStage;
    }

    @Override
    public void afterWorking() {
        // The cap at 1 means recipes finished while a step is stalled are not banked towards a
        // later step.
        growthProgress = Math.min(1f, growthProgress + getGrowthPerRecipe());
        tryGrow();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (!isRemote()) subscribeServerTick(() -> {
            // The check repeats every 20 ticks, so a stalled step goes ahead once the cost arrives
            // or the way clears, without waiting for another recipe.
            if (getOffsetTimer() % 20 == 0) tryGrow();
        });
    }

    /** The stage's speed, output and batch, as the definition's recipe modifier. */
    public static ModifierFunction recipeModifier(MetaMachine machine, GTRecipe recipe) {
        if (!(machine instanceof GrowthMultiblockMachine growth)) return ModifierFunction.IDENTITY;
        GrowthStage stage = growth.currentStage();
        if (!stage.hasBonus()) return ModifierFunction.IDENTITY;
        // Example: speedBonus 0.5 gives a duration of 1/1.5, about 0.67 of normal. outputBonus
        // 0.25 multiplies outputs by 1.25.
        return ModifierFunction.builder()
                .durationMultiplier(1.0 / (1.0 + stage.speedBonus()))
                .outputModifier(ContentModifier.multiplier(1.0 + stage.outputBonus()))
                .parallels(stage.batch())
                .build();
    }

    /** A full step, when the growth is there, the machine formed and a stage above. */
    private void tryGrow() {
        if (!isFormed() || growthProgress < 1f || growthStage >= maxStage() || isGrowthPaused()) return;
        GrowthStage next = getGrowthStages().get(growthStage + 1);
        // With no charge the cost is empty, and has() then always passes.
        List<ItemStack> cost = chargeOnAutoGrowth() ? next.cost() : List.of();
        if (!has(cost)) {
            growthStall = 2;
            return;
        }
        Level level = getLevel();
        BlockState shell = getShellBlockState();
        List<BlockPos> space = newSpace(currentStage().bounds(), next.bounds());
        List<BlockPos> inTheWay = new ArrayList<>();
        for (BlockPos pos : space) {
            BlockState state = level.getBlockState(pos);
            // Air and blocks that are already shell do not count as in the way.
            if (!state.isAir() && !state.is(shell.getBlock())) inTheWay.add(pos);
        }
        if (!inTheWay.isEmpty() && isControlled()) {
            growthStall = 1;
            return;
        }
        // Level.removeBlock clears these cells without dropping them.
        for (BlockPos pos : inTheWay) level.removeBlock(pos, false);
        // The cost is taken only after the space check, so stall 1 never uses up the cost.
        take(cost);
        // Every new cell is set, including cells that are already shell.
        for (BlockPos pos : space) level.setBlockAndUpdate(pos, shell);
        growthStage++;
        growthProgress = 0f;
        growthStall = 0;
        setChanged();
    }

    /** The cells of the next stage's box outside the current one's. */
    private List<BlockPos> newSpace(IntList from, IntList to) {
        List<BlockPos> cells = new ArrayList<>();
        Direction front = getFrontFacing();
        Direction right = front.getCounterClockWise();
        // Each bounds list needs six entries: 0 up, 1 down, 2 and 3 the two sides, 4 toward the
        // front, 5 away from it. Example: going from all 1s (27 cells) to all 2s (125 cells)
        // yields 98 new cells.
        for (int up = -to.getInt(1); up <= to.getInt(0); up++) {
            for (int side = -to.getInt(2); side <= to.getInt(3); side++) {
                for (int depth = -to.getInt(4); depth <= to.getInt(5); depth++) {
                    boolean inside = up >= -from.getInt(1) && up <= from.getInt(0)
                            && side >= -from.getInt(2) && side <= from.getInt(3)
                            && depth >= -from.getInt(4) && depth <= from.getInt(5);
                    if (!inside) cells.add(getBlockPos().relative(Direction.UP, up).relative(right, side).relative(front, -depth));
                }
            }
        }
        return cells;
    }

    private List<NotifiableItemStackHandler> inputBuses() {
        List<NotifiableItemStackHandler> found = new ArrayList<>();
        for (MultiblockPartMachine part : getParts()) {
            // Only buses set to IN are counted and drawn from.
            if (part instanceof ItemBusPartMachine bus && bus.getInventory().getHandlerIO() == IO.IN) found.add(bus.getInventory());
        }
        return found;
    }

    private boolean has(List<ItemStack> cost) {
        for (ItemStack wanted : cost) {
            int count = 0;
            for (NotifiableItemStackHandler bus : inputBuses()) {
                for (int i = 0; i < bus.getSlots(); i++) {
                    if (ItemStack.isSameItemSameComponents(bus.getStackInSlot(i), wanted)) count += bus.getStackInSlot(i).getCount();
                }
            }
            if (count < wanted.getCount()) return false;
        }
        return true;
    }

    private void take(List<ItemStack> cost) {
        for (ItemStack wanted : cost) {
            int left = wanted.getCount();
            for (NotifiableItemStackHandler bus : inputBuses()) {
                for (int i = 0; i < bus.getSlots() && left > 0; i++) {
                    if (ItemStack.isSameItemSameComponents(bus.getStackInSlot(i), wanted)) {
                        // left drops only by what was actually extracted. The slot loop stops once
                        // left reaches 0.
                        left -= bus.extractItemInternal(i, left, false).getCount();
                    }
                }
            }
        }
    }
}
