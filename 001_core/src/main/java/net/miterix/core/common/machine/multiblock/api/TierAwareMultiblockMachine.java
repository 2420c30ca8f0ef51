package net.miterix.core.common.machine.multiblock.api;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;

/**
 * A multiblock that forms at a tier: the highest registered tier whose condition holds, or the tier a part that
 * provides one ({@link IMultiblockTierProvider}) reports, whichever is higher, up to the machine's top tier. Tier 0
 * is the plain structure.
 */
public abstract class TierAwareMultiblockMachine extends WorkableElectricMultiblockMachine implements IMuiMachine {
    private final int maxTier;
    private final Map<Integer, Predicate<TierAwareMultiblockMachine>> conditions = new TreeMap<>();
    @SyncToClient
    private int formationTier;

    protected TierAwareMultiblockMachine(BlockEntityCreationInfo info, int maxTier) {
        super(info);
        this.maxTier = maxTier;
    }

    /** The structure reaches the tier while the condition holds for it. */
    public void registerTierCondition(int tier, Predicate<TierAwareMultiblockMachine> condition) {
        conditions.put(tier, condition);
    }

    public int getFormationTier() {
        return formationTier;
    }

    @Override
    public void onStructureFormed() {
        int tier = 0;
        for (Map.Entry<Integer, Predicate<TierAwareMultiblockMachine>> e : conditions.entrySet()) {
            if (e.getValue().test(this)) tier = Math.max(tier, e.getKey());
        }
        for (MultiblockPartMachine part : getParts()) {
            if (part instanceof IMultiblockTierProvider provider) tier = Math.max(tier, provider.getFormationTier());
        }
        setFormationTier(Math.min(maxTier, tier));
        super.onStructureFormed();
    }

    @Override
    public void invalidateStructure(String name) {
        super.invalidateStructure(name);
        setFormationTier(0);
    }

    private void setFormationTier(int tier) {
        formationTier = tier;
        getSyncDataHolder().markClientSyncFieldDirty("formationTier");
    }

    /** Conditions a tier can be registered with. */
    public static final class TierConditions {
        private TierConditions() {}

        /** A part of the given class is in the structure. */
        public static Predicate<TierAwareMultiblockMachine> hasPartOfClass(Class<?> type) {
            return machine -> machine.getParts().stream().anyMatch(type::isInstance);
        }
    }
}
