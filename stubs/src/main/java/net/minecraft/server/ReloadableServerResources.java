package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.world.item.crafting.RecipeManager;

/** Stand-in: what a server data load makes afresh: its recipes and its commands. */
public class ReloadableServerResources {
    private final RecipeManager recipes = new RecipeManager();
    private final Commands commands = new Commands();

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public Commands getCommands() {
        return commands;
    }
}
