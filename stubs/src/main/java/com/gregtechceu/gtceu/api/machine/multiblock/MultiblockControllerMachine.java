package com.gregtechceu.gtceu.api.machine.multiblock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.events.MultiblockFormEvent;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.multiblock.pattern.IBlockPattern;
import com.gregtechceu.gtceu.api.multiblock.pattern.PatternState;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Stand-in for GTCEu's multiblock controller: formed once its structure checks out. The stand-in matches no
 * world: the structure check calls {@link #formStructure} with the pattern's name when it finds the multiblock whole,
 * and {@link #invalidateStructure} when a block of it goes. Forming takes as its parts the part machines placed within
 * the pattern's reach of the controller (its longest side).
 */
public class MultiblockControllerMachine extends MetaMachine {
    @SyncToClient
    private boolean isFormed;
    private final List<MultiblockPartMachine> parts = new ArrayList<>();
    private final Map<String, PatternState> patternStates = new HashMap<>();

    public MultiblockControllerMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    public boolean isFormed() {
        return isFormed;
    }

    public List<MultiblockPartMachine> getParts() {
        return parts;
    }

    /** Called when the structure check finds the multiblock complete. */
    public void onStructureFormed() {
        isFormed = true;
        getSyncDataHolder().markClientSyncFieldDirty("isFormed");
    }

    /** The last check of the named pattern. */
    public PatternState getPatternState(String name) {
        return patternStates.computeIfAbsent(name, n -> new PatternState());
    }

    /** The structure check found it whole: unless a listener of {@link MultiblockFormEvent} denies it, it forms. */
    public void formStructure(String name) {
        if (NeoForge.EVENT_BUS.post(new MultiblockFormEvent(this, name)).isDenied()) return;
        getPatternState(name).setErrors(List.of());
        parts.forEach(part -> part.removedFromController(this));
        parts.clear();
        int reach = reach(name);
        if (getLevel() != null) {
            for (BlockEntity entity : getLevel().blockEntities()) {
                if (entity instanceof MultiblockPartMachine part && entity.getBlockPos().distSqr(getBlockPos()) <= (double) reach * reach) {
                    parts.add(part);
                    part.addedToController(this);
                }
            }
        }
        onStructureFormed();
    }

    public void invalidateStructure(String name) {
        parts.forEach(part -> part.removedFromController(this));
        parts.clear();
        isFormed = false;
        getSyncDataHolder().markClientSyncFieldDirty("isFormed");
    }

    private int reach(String name) {
        if (!(getDefinition() instanceof MultiblockMachineDefinition definition)) return 0;
        Supplier<IBlockPattern> pattern = definition.getStructurePatterns().get(name);
        if (pattern == null) return 0;
        List<String[]> slices = pattern.get().getSlices();
        int reach = slices.size();
        for (String[] slice : slices) {
            reach = Math.max(reach, slice.length);
            for (String row : slice) reach = Math.max(reach, row.length());
        }
        return reach;
    }
}
