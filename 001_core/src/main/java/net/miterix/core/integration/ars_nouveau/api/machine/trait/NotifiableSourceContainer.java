/*
 * Holds a machine's Source between zero and a fixed capacity, in the shape Ars Nouveau's Source
 * tiles expect. Jars and hatches trade with it through addSource and removeSource. Each move goes
 * through setSource, which clamps the amount and marks the machine changed, and then counts toward
 * a per-second flow.
 */
package net.miterix.core.integration.ars_nouveau.api.machine.trait;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.trait.MachineTrait;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;

/**
 * A machine's store of Source, as Ars Nouveau's Source tiles see it. {@link #addSource} and {@link #removeSource}
 * return the amount moved; the flow is the Source moved lately, in and out.
 */
public class NotifiableSourceContainer extends MachineTrait implements ISourceTile {
    /**
     * The direction this store serves its machine in; the Source methods here do not check it.
     */
    private final IO handlerIO;
    private final int capacity;
    private final int transferRate;
    @SaveField
    private int source;
    private int currentFlow;
    private long flowSecond;

    public NotifiableSourceContainer(IO handlerIO, int capacity, int transferRate) {
        this.handlerIO = handlerIO;
        this.capacity = capacity;
        this.transferRate = transferRate;
    }

    public IO getHandlerIO() {
        return handlerIO;
    }

    @Override
    public int getTransferRate() {
        return transferRate;
    }

    @Override
    public boolean canAcceptSource() {
        return source < capacity;
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public int getMaxSource() {
        return capacity;
    }

    @Override
    public int setSource(int next) {
        source = Math.max(0, Math.min(capacity, next));
        markAsChanged();
        return source;
    }

    @Override
    public int addSource(int amount) {
        // The amount is capped by the free space and floored at zero, so a negative amount moves
        // nothing: with capacity 1000, source 900 and amount 250, only 100 goes in.
        int moved = Math.max(0, Math.min(amount, capacity - source));
        if (moved > 0) {
            setSource(source + moved);
            updateFlow(moved);
        }
        return moved;
    }

    @Override
    public int removeSource(int amount) {
        // The amount is capped by what is held: source 40 and amount 100 give 40.
        int moved = Math.max(0, Math.min(amount, source));
        if (moved > 0) {
            // Removals add to the flow as positive amounts, so the flow is the total moved in both
            // directions.
            setSource(source - moved);
            updateFlow(moved);
        }
        return moved;
    }

    /** The Source moved in the current second. */
    public int getCurrentFlow() {
        // A flow left from an earlier second reads as zero even before updateFlow resets it.
        if (second() != flowSecond) return 0;
        return currentFlow;
    }

    public void updateFlow(int delta) {
        long second = second();
        if (second != flowSecond) {
            flowSecond = second;
            currentFlow = 0;
        }
        currentFlow = Math.max(0, currentFlow + delta);
    }

    private long second() {
        // A game second is 20 ticks; without a machine or level, every call falls in second 0.
        return getMachine() == null || getMachine().getLevel() == null ? 0 : getMachine().getLevel().getGameTime() / 20;
    }
}
