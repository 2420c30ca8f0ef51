package snownee.jade.api;

/** Stand-in: a Jade plugin: it registers its server data providers, then, on the client, its tooltip components. */
public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {}

    default void registerClient(IWailaClientRegistration registration) {}
}
