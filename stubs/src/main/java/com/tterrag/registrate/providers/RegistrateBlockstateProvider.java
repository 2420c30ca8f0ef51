package com.tterrag.registrate.providers;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;

/** Stand-in: the block-state generator Registrate hands a block's blockstate generator; it keeps what is generated. */
public class RegistrateBlockstateProvider {
    private final String modid;
    private final BlockModelProvider models;
    private final Map<Block, ModelFile> blockstates = new LinkedHashMap<>();

    public RegistrateBlockstateProvider(String modid) {
        this.modid = modid;
        this.models = new BlockModelProvider(modid);
    }

    public ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath(modid, path);
    }

    public BlockModelProvider models() {
        return models;
    }

    /** One state, one model. */
    public void simpleBlock(Block block, ModelFile model) {
        // Only records the model, and nothing is written; NeoForge's provider builds a variant
        // blockstate for the block.
        blockstates.put(block, model);
    }
}
