/*
 * Gates a GregTech recipe on the discipline a team has chosen in Conflux research. On the server,
 * testCondition resolves the machine owner to a team id, reads that team's discipline from the
 * level's research data and compares it with the stored discipline string. In the recipe viewer,
 * hiddenInViewer compares the same string with the local player's discipline unless a config
 * toggle shows all of them. CODEC carries the reverse flag and the discipline, and TYPE must be
 * assigned before getType is called.
 */
package net.miterix.core.common.data.recipeConditions;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.tterrag.registrate.util.entry.RegistryEntry;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.conflux.api.ConfluxApi;
import net.miterix.conflux.common.research.WorldResearchData;
import net.talmetro.wiki.util.TeamUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Restricts a recipe to a specific Conflux discipline.
 *
 * <p>The server-side check ({@link #testCondition}) compares the discipline stored in
 * {@code WorldResearchData} for the machine owner's team with this condition's discipline.
 *
 * <p>In the recipe viewer the recipe is hidden when the local player's discipline, from
 * {@code ConfluxApi.clientDiscipline()}, does not match, unless the config shows other disciplines' recipes.
 */
public class DisciplineCondition extends RecipeCondition<DisciplineCondition> {

    /**
     * The reverse flag comes from RecipeCondition.isReverse and the required "discipline" string
     * field is read through getDiscipline on encode; decoding builds through the two-argument
     * constructor.
     */
    public static final MapCodec<DisciplineCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> RecipeCondition
            .isReverse(instance)
            .and(Codec.STRING.fieldOf("discipline").forGetter(DisciplineCondition::getDiscipline))
            .apply(instance, DisciplineCondition::new));

    /**
     * Starts non-null so the equals calls below never throw on a template instance; the display
     * methods show "?" while it is empty.
     */
    private String discipline = "";
    /**
     * Null until registration code assigns it; getType dereferences it without a check.
     */
    public static RegistryEntry<RecipeConditionType<?>, RecipeConditionType<DisciplineCondition>> TYPE;

    /**
     * Non-reversed instance with an empty discipline, returned by createTemplate.
     */
    public DisciplineCondition() {
        super(false);
    }

    public DisciplineCondition(boolean isReverse, String discipline) {
        super(isReverse);
        this.discipline = discipline;
    }

    public DisciplineCondition(String discipline) {
        this(false, discipline);
    }

    @Override
    protected boolean testCondition(@NotNull GTRecipe recipe, @NotNull RecipeLogic recipeLogic) {
        MetaMachine machine = recipeLogic.getMachine();
        // The research data is read only through a ServerLevel, so on a client level or a null
        // level the condition fails.
        if (machine.getLevel() instanceof ServerLevel level) {
            UUID owner = machine.getOwnerUUID();
            // A machine with no recorded owner cannot be mapped to a team, so the recipe is
            // refused.
            if (owner == null) {
                return false;
            }
            // The resolved team id is the key under which WorldResearchData stores the chosen
            // discipline.
            UUID team = TeamUtils.getTeamIdOrPlayerFallback(owner);
            String chosen = WorldResearchData.get(level).disciplineOf(team);
            // With discipline as the receiver, a null chosen value yields false rather than an
            // exception.
            return discipline.equals(chosen);
        }
        return false;
    }

    @Override
    public Component getTooltips() {
        // Underscores become spaces for display, e.g. "heavy_industry" shows as "heavy industry".
        String name = discipline.isEmpty() ? "?" : discipline.replace('_', ' ');
        return Component.literal((isReverse ? "§dNot for the discipline: " : "§dOnly for the discipline: ") + name);
    }

    @Override
    public String pillText() {
        String name = discipline.isEmpty() ? "?" : discipline.replace('_', ' ');
        return (isReverse ? "Not for " : "Only for ") + name;
    }

    @Override
    public ViewerPill viewerPill() {
        String name = discipline.isEmpty() ? "?" : discipline.replace('_', ' ');
        // The pill's tooltip is a fixed header line followed by the same text that getTooltips
        // returns.
        return new ViewerPill(name, 0xFFB890FF, List.of(
                Component.literal("§dDiscipline recipe"),
                getTooltips()));
    }

    @Override
    public boolean hiddenInViewer(GTRecipe recipe) {
        // When the config toggle is on, show every discipline recipe regardless of
        // which discipline the local player has selected.
        ConfluxConfigs cfg = ConfluxConfigs.INSTANCE;
        // If the config instance has not been created, this falls through to the discipline
        // comparison.
        if (cfg != null && cfg.showOtherDisciplineRecipes) {
            return false;
        }
        // A null client discipline never equals the stored string, so the recipe is hidden.
        return !discipline.equals(ConfluxApi.clientDiscipline());
    }

    @Override
    public DisciplineCondition createTemplate() {
        return new DisciplineCondition();
    }

    @Override
    public RecipeConditionType<DisciplineCondition> getType() {
        return TYPE.get();
    }

    public String getDiscipline() {
        return discipline;
    }
}
