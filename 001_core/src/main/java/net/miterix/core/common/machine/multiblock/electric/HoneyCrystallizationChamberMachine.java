package net.miterix.core.common.machine.multiblock.electric;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.miterix.core.common.machine.multiblock.ScreenUse;
import net.miterix.core.common.machine.multiblock.electric.honey.HoneyLattice;
import net.miterix.core.common.machine.multiblock.electric.honey.S2CHoneyLatticePacket;

import org.jetbrains.annotations.Nullable;

/**
 * The Honey Crystallization Chamber. Its comb is a {@link HoneyLattice}: presses flip a cell and its neighbours, and
 * the pattern is solved once every cell the chamber wants is lit. A solve earns seed crystals (charges), by how
 * close to par it came, and deals the next pattern. A right-click with an empty hand opens the comb.
 */
public class HoneyCrystallizationChamberMachine extends WorkableElectricMultiblockMachine {

    /** What a press did: the line for the player, and whether it solved the pattern. */
    public record LatticeResult(String message, boolean solved) {}

    @SaveField
    private int latticeState;
    @SaveField
    private int latticeTarget;
    @SaveField
    private int latticeMoves;
    @SaveField
    private int latticePar;
    @SaveField
    private int latticeSolves;
    @SaveField
    private int latticeDealt;
    @SaveField
    private int seedCharges;

    public HoneyCrystallizationChamberMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    @Nullable
    public static HoneyCrystallizationChamberMachine at(Level level, BlockPos pos) {
        return MetaMachine.getMachine(level, pos) instanceof HoneyCrystallizationChamberMachine m ? m : null;
    }

    public int getLatticeState() {
        return latticeState;
    }

    public int getLatticeTarget() {
        return latticeTarget;
    }

    public int getLatticeMoves() {
        return latticeMoves;
    }

    public int getLatticePar() {
        return latticePar;
    }

    public int getLatticeSolves() {
        return latticeSolves;
    }

    public int getSeedCharges() {
        return seedCharges;
    }

    @Override
    public void formStructure(String name) {
        super.formStructure(name);
        if (latticeTarget == 0) latticeNewPattern();
    }

    /** Presses a cell; once every wanted cell is lit the solve pays its reward and the next pattern is dealt. */
    public LatticeResult latticePress(int cell) {
        if (cell < 0 || cell >= HoneyLattice.CELLS) return new LatticeResult("", false);
        latticeState = HoneyLattice.press(latticeState, cell);
        latticeMoves++;
        if ((latticeState & latticeTarget) != latticeTarget) return new LatticeResult("", false);
        int reward = HoneyLattice.reward(latticeMoves, latticePar);
        String grade = HoneyLattice.grade(latticeMoves, latticePar);
        seedCharges += reward;
        latticeSolves++;
        latticeNewPattern();
        return new LatticeResult(grade + " crystallization: +" + reward + " seed crystals.", true);
    }

    /** Clears the comb back to dark, the count of presses with it. */
    public void latticeClear() {
        latticeState = 0;
        latticeMoves = 0;
    }

    /** Deals a new pattern on a dark comb. */
    public void latticeNewPattern() {
        HoneyLattice.Pattern p = HoneyLattice.generate(getBlockPos().asLong() * 31 + ++latticeDealt, latticeSolves);
        latticeTarget = p.target();
        latticePar = p.par();
        latticeClear();
    }

    @Override
    public InteractionResult onUse(ExtendedUseOnContext context) {
        if (isFormed() && !context.getPlayer().isShiftKeyDown() && ScreenUse.opens(context.getItemInHand())) {
            if (context.getPlayer() instanceof ServerPlayer player) {
                S2CHoneyLatticePacket.send(player, S2CHoneyLatticePacket.of(this, true, "", false));
            }
            return InteractionResult.sidedSuccess(isRemote());
        }
        return super.onUse(context);
    }
}
