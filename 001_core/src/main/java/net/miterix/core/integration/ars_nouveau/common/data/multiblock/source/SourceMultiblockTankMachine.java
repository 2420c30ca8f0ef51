/*
 * Controller of a Source Tank that, once formed, pumps Source each server tick from its input
 * hatches into its own store and from the store into its output hatches. Each direction gets
 * maxConsumption a tick, shared by all hatches of that direction in the order getParts returns
 * them.
 */
package net.miterix.core.integration.ars_nouveau.common.data.multiblock.source;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;

import net.miterix.core.integration.ars_nouveau.api.machine.trait.NotifiableSourceContainer;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.part.source.SourceHatchPartMachine;

import org.jetbrains.annotations.Nullable;

/**
 * A Source Tank's controller: formed, each tick it takes Source from its input hatch into its store and passes it on
 * to its output hatch, at most {@code maxConsumption} each way a tick.
 */
public class SourceMultiblockTankMachine extends MultiblockControllerMachine {
    private final int maxConsumption;
    private final NotifiableSourceContainer store;
    @Nullable
    private TickableSubscription tickSub;

    public SourceMultiblockTankMachine(BlockEntityCreationInfo info, int capacity, int maxConsumption) {
        super(info);
        this.maxConsumption = maxConsumption;
        this.store = attachTrait(new NotifiableSourceContainer(IO.BOTH, capacity, maxConsumption));
    }

    public NotifiableSourceContainer getSourceStore() {
        return store;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        tickSub = subscribeServerTick(tickSub, this::moveSource);
    }

    private void moveSource() {
        // An unformed tank neither takes nor gives.
        if (!isFormed()) return;
        int in = maxConsumption;
        int out = maxConsumption;
        for (MultiblockPartMachine part : getParts()) {
            if (!(part instanceof SourceHatchPartMachine hatch)) continue;
            NotifiableSourceContainer hatchStore = hatch.getSourceContainer();
            // The lesser of the remaining allowance and the hatch's contents is offered. The store
            // takes what fits, and only that much leaves the hatch: with in 100, a hatch holding
            // 30 and room enough, 30 moves and in drops to 70.
            if (hatch.getIo() == IO.IN && in > 0) {
                in -= hatchStore.removeSource(store.addSource(Math.min(in, hatchStore.getSource())));
            } else if (hatch.getIo() == IO.OUT && out > 0) {
                // The output side mirrors the input, sized by the hatch's free room: with out 100
                // and 40 room, 40 leaves the store, or less if the store holds less.
                out -= hatchStore.addSource(store.removeSource(Math.min(out, hatchStore.getMaxSource() - hatchStore.getSource())));
            }
        }
    }
}
