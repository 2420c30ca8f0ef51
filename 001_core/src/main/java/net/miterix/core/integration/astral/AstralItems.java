/*
 * Registers the Astral Wand and Astral Survey items through the shared registrate, each stacking
 * to one.
 */
package net.miterix.core.integration.astral;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.astral.item.AstralWandItem;
import net.miterix.core.integration.astral.puzzle.AstralSurveyItem;

/** The Astral Wand and the survey page it gives. */
public final class AstralItems {
    public static final ItemEntry<AstralWandItem> ASTRAL_WAND = PhoenixRegistration.REGISTRATE
            .item("astral_wand", properties -> new AstralWandItem(properties.stacksTo(1)))
            .lang("Astral Wand")
            .register();
    public static final ItemEntry<AstralSurveyItem> ASTRAL_SURVEY = PhoenixRegistration.REGISTRATE
            .item("astral_survey", properties -> new AstralSurveyItem(properties.stacksTo(1)))
            .lang("Astral Survey")
            .register();

    private AstralItems() {}

    /**
     * Calling it loads the class, so both static registrations run; it does nothing else.
     */
    public static void init() {}
}
