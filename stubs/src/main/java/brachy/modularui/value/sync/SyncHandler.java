package brachy.modularui.value.sync;

/** Stand-in: a value a panel keeps in step between the server and the client. */
public abstract class SyncHandler {}
