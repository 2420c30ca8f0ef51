package snownee.jade.api.config;

/** Stand-in: the player's Jade settings for the plugins; the stand-in has none to read. */
public interface IPluginConfig {}
