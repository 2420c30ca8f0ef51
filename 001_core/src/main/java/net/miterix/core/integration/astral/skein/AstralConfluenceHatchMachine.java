package net.miterix.core.integration.astral.skein;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;

/**
 * The Astral Confluence Hatch: a thread input hatch of greater capacity, where Thread and Source meet. Its Source side
 * is only rated here: the Ars Source containers are not part of the Astral machines.
 */
public class AstralConfluenceHatchMachine extends AstralThreadHatchPartMachine {

    public AstralConfluenceHatchMachine(BlockEntityCreationInfo info, int tier) {
        super(info, IO.IN, getThreadCapacity(tier));
    }

    /** Four thread hatches' worth of thread. */
    public static int getThreadCapacity(int tier) {
        return 4 * getMaxCapacity(tier);
    }

    public static int getThreadTransferRate(int tier) {
        return 4 * getMaxConsumption(tier);
    }

    public static int getSourceCapacity(int tier) {
        return getMaxCapacity(tier);
    }

    public static int getSourceTransferRate(int tier) {
        return getMaxConsumption(tier);
    }
}
