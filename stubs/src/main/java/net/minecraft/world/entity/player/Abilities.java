package net.minecraft.world.entity.player;

/** Stand-in: what a player may do; {@code instabuild} is creative mode's free building. */
public class Abilities {
    public boolean instabuild;
    /** Off in adventure and spectator mode. */
    public boolean mayBuild = true;
}
