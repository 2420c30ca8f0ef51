package snownee.jade.api;

import snownee.jade.api.config.IPluginConfig;

/** Stand-in: on the client, adds lines to the tooltip of the looked-at thing. */
public interface IComponentProvider<T> extends IJadeProvider {
    void appendTooltip(ITooltip tooltip, T accessor, IPluginConfig config);
}
