package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** Stand-in: the client's copy of the level the player is in, with the blocks and the recipes the server sent it. */
public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);
    private final RecipeManager recipes;

    public ClientLevel(ResourceKey<Level> dimension, RecipeManager recipes) {
        super(dimension, true);
        this.recipes = recipes;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }
}
