package com.gregtechceu.gtceu.integration.ae2.machine;

import java.util.List;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for GT's ME pattern buffer proxy: linked to a buffer (as a data stick does), it lets another multiblock
 * use the buffer's slots: {@link #getAvailableSlots} are the slots its recipe handler may pull from.
 */
public class MEPatternBufferProxyPartMachine extends MultiblockPartMachine {
    @Nullable
    private BlockPos bufferPos;

    public MEPatternBufferProxyPartMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    /** Links the proxy to the buffer at the position (null unlinks it). */
    public void setBuffer(@Nullable BlockPos pos) {
        MEPatternBufferPartMachine old = getBuffer();
        if (old != null) old.removeProxy(this);
        bufferPos = pos;
        MEPatternBufferPartMachine buffer = getBuffer();
        if (buffer != null) buffer.addProxy(this);
    }

    @Nullable
    public MEPatternBufferPartMachine getBuffer() {
        return bufferPos != null && getLevel() != null && getLevel().getBlockEntity(bufferPos) instanceof MEPatternBufferPartMachine buffer
                ? buffer : null;
    }

    /** The buffer's internal slots this proxy may pull from now. */
    public List<MEPatternBufferPartMachine.InternalSlot> getAvailableSlots() {
        MEPatternBufferPartMachine buffer = getBuffer();
        return buffer == null ? List.of() : buffer.slotsFor(this);
    }

    @Override
    public void onMachineDestroyed() {
        setBuffer(null);
    }
}
