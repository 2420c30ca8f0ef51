package com.gregtechceu.gtceu.api.machine;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.multiblock.pattern.IBlockPattern;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a multiblock controller's definition, with its structure patterns by name. */
public class MultiblockMachineDefinition extends MachineDefinition {
    /** The name of the pattern a builder's pattern() sets. */
    public static final String MAIN_PATTERN = "main";

    private final Map<String, Supplier<IBlockPattern>> structurePatterns = new LinkedHashMap<>();

    public MultiblockMachineDefinition(ResourceLocation id, Function<BlockEntityCreationInfo, ? extends MetaMachine> machineFactory) {
        super(id, machineFactory);
    }

    public Map<String, Supplier<IBlockPattern>> getStructurePatterns() {
        return structurePatterns;
    }

    public void setStructurePattern(String name, Function<MultiblockMachineDefinition, IBlockPattern> pattern) {
        structurePatterns.put(name, () -> pattern.apply(this));
    }
}
