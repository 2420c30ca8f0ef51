package net.miterix.core.common.registry;

import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;

import net.miterix.core.PhoenixCore;

/** The GTCEu registrate every Phoenix registrar builds its content with. */
public final class PhoenixRegistration {
    public static final GTRegistrate REGISTRATE = GTRegistrate.create(PhoenixCore.MOD_ID);

    private PhoenixRegistration() {}
}
