package net.miterix.core;

import org.slf4j.Logger;

/** What other code reaches of the core by a short name: its logger. */
public final class PhoenixAPI {
    public static final Logger LOGGER = PhoenixCore.LOGGER;

    private PhoenixAPI() {}
}
