package net.miterix.core.integration.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

/** The core's reference pages in EMI, one category a subject; GT recipes a discipline condition hides are taken out. */
@EmiEntrypoint
public class PhoenixEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        SoulEmi.register(registry);
        GrowthEmi.register(registry);
        ProducerEmi.register(registry);
        AstralEmi.register(registry);
        CinderEmi.register(registry);
        LapidaryEmi.register(registry);
        StellarEmi.register(registry);
        ConfluxEmi.register(registry);
        OreEmi.register(registry);
        TeslaEmi.register(registry);
        registry.removeRecipes(DisciplineRecipeVisibility::hide);
    }
}
