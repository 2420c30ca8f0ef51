package net.miterix.conflux.common.research;

import java.util.List;
import java.util.UUID;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;

import net.minecraft.server.level.ServerLevel;

/**
 * Stand-in for Conflux's research gate on a GT recipe: the machine owner's team must have unlocked the flag, and
 * have one of the {@code only} disciplines (comma-separated; any when empty) and none of the {@code except} ones.
 */
public class ConfluxResearchCondition extends RecipeCondition<ConfluxResearchCondition> {
    /** The condition's type (Conflux registers it with GT; nothing in the stand-in host makes one from data). */
    public static final RecipeConditionType<ConfluxResearchCondition> TYPE = new RecipeConditionType<>(ConfluxResearchCondition::new, null);

    private final String flag;
    private final String only;
    private final String except;

    public ConfluxResearchCondition() {
        this("", "", "");
    }

    public ConfluxResearchCondition(String flag, String only, String except) {
        super(false);
        this.flag = flag;
        this.only = only;
        this.except = except;
    }

    public String getFlag() {
        return flag;
    }

    public String getOnly() {
        return only;
    }

    public String getExcept() {
        return except;
    }

    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        MetaMachine machine = recipeLogic.getMachine();
        if (!(machine.getLevel() instanceof ServerLevel level) || machine.getOwnerUUID() == null) return false;
        UUID team = ResearchTeamHelper.getTeamId(machine.getOwnerUUID());
        WorldResearchData data = WorldResearchData.get(level);
        String discipline = data.disciplineOf(team);
        if (!only.isEmpty() && !List.of(only.split(",")).contains(discipline)) return false;
        if (!except.isEmpty() && List.of(except.split(",")).contains(discipline)) return false;
        return data.hasFlag(team, flag);
    }

    @Override
    public RecipeConditionType<ConfluxResearchCondition> getType() {
        return TYPE;
    }

    @Override
    public ConfluxResearchCondition createTemplate() {
        return new ConfluxResearchCondition();
    }
}
