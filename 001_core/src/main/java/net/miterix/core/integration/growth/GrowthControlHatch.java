/*
 * Declares a multiblock part machine that adds no behaviour of its own and passes its creation
 * info straight to the parent.
 */
package net.miterix.core.integration.growth;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;

public class GrowthControlHatch extends MultiblockPartMachine {

    public GrowthControlHatch(BlockEntityCreationInfo info) {
        super(info);
    }

}
