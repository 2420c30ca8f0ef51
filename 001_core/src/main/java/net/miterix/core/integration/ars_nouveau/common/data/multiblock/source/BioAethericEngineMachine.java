package net.miterix.core.integration.ars_nouveau.common.data.multiblock.source;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;

import java.util.Map;

/** The Bio-Aetheric Engine, a plain multiblock; the flora near it that add to its resonance, by item id. */
public class BioAethericEngineMachine extends WorkableElectricMultiblockMachine {

    public static final Map<String, Float> FLORA_BOOSTS = Map.of(
            "minecraft:torchflower", 0.10f,
            "minecraft:pitcher_plant", 0.08f,
            "minecraft:spore_blossom", 0.06f,
            "minecraft:flowering_azalea", 0.04f,
            "minecraft:pink_petals", 0.02f);

    public BioAethericEngineMachine(BlockEntityCreationInfo info) {
        super(info);
    }
}
