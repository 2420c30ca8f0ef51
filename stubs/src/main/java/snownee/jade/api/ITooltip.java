package snownee.jade.api;

import net.minecraft.network.chat.Component;

/** Stand-in: the lines of a Jade tooltip. */
public interface ITooltip {
    void add(Component component);
}
