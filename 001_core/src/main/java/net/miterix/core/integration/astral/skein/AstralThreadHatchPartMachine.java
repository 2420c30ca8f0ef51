package net.miterix.core.integration.astral.skein;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.MachineTrait;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;

/** A hatch that holds Astral Thread for an Astral machine, in or out. */
public class AstralThreadHatchPartMachine extends MultiblockPartMachine {

    private final ThreadContainer threadContainer;

    public AstralThreadHatchPartMachine(BlockEntityCreationInfo info, int tier, IO io) {
        this(info, io, getMaxCapacity(tier));
    }

    protected AstralThreadHatchPartMachine(BlockEntityCreationInfo info, IO io, int capacity) {
        super(info);
        this.threadContainer = attachTrait(new ThreadContainer(io, capacity));
    }

    /** Thread a hatch of the tier holds: 10,000 at IV, doubling each tier. */
    public static int getMaxCapacity(int tier) {
        return 10_000 << Math.max(0, tier - GTValues.IV);
    }

    /** Thread a hatch of the tier moves a tick: 100 at IV, doubling each tier. */
    public static int getMaxConsumption(int tier) {
        return 100 << Math.max(0, tier - GTValues.IV);
    }

    public ThreadContainer getThreadContainer() {
        return threadContainer;
    }

    /** The thread a hatch holds, with the direction it serves its machine in. */
    public static class ThreadContainer extends MachineTrait {
        private final IO handlerIO;
        private final int maxThread;
        @SaveField
        @SyncToClient
        private int thread;

        public ThreadContainer(IO handlerIO, int maxThread) {
            this.handlerIO = handlerIO;
            this.maxThread = maxThread;
        }

        public IO getHandlerIO() {
            return handlerIO;
        }

        public int getThread() {
            return thread;
        }

        public int getMaxThread() {
            return maxThread;
        }

        /** Adds what fits; how much went in. */
        public int addThread(int amount) {
            int added = Math.max(0, Math.min(amount, maxThread - thread));
            thread += added;
            getSyncDataHolder().markClientSyncFieldDirty("thread");
            if (added > 0) getMachine().markAsChanged();
            return added;
        }

        /** Takes up to the amount; how much came out. */
        public int removeThread(int amount) {
            int removed = Math.max(0, Math.min(amount, thread));
            thread -= removed;
            getSyncDataHolder().markClientSyncFieldDirty("thread");
            if (removed > 0) getMachine().markAsChanged();
            return removed;
        }
    }
}
