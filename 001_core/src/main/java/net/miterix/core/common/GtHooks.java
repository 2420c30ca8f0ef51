/*
 * Connects the mod to GregTech in two ways. A static setup method registers a global recipe
 * modifier and a cover transfer-rate function, and runs only when other code calls it. The two
 * event handlers respond to multiblock formation and recipe completion. Formation of
 * research-gated multiblocks is refused unless a nearby player's team has unlocked them. Finished
 * recipes whose data carries a soul-growth key are passed on to SoulGrowthHook.
 */
package net.miterix.core.common;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.cover.CoverTransferRates;
import com.gregtechceu.gtceu.api.events.MachineRecipeFinishedEvent;
import com.gregtechceu.gtceu.api.events.MultiblockFormEvent;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableMultiblockMachine;
import com.gregtechceu.gtceu.api.multiblock.pattern.PatternState;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.modifier.GlobalRecipeModifiers;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.miterix.conflux.common.research.ConfluxRecipeEffects;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.research.ResearchTreeRegistry;
import net.miterix.conflux.common.research.WorldResearchData;
import net.miterix.core.api.pattern.PhoenixPatternError;
import net.miterix.core.common.data.CoverRates;
import net.miterix.core.integration.ars_nouveau.api.recipe.SoulGrowthHook;

/**
 * Small GT hooks: recipe modifiers, cover transfer rates, multiblock
 * formation gating and soul growth.
 */
@EventBusSubscriber(modid = "phoenixcore")
public final class GtHooks {

    private GtHooks() {}

    /**
     * Not an event subscriber; the bus never invokes it, and each call registers both hooks again.
     */
    public static void registerModifiers() {
        // Conflux recipe effects, applied to every GT recipe.
        GlobalRecipeModifiers.register(ConfluxRecipeEffects.MODIFIER);
        // Covers from tier 1 upward move four times their base rate.
        CoverTransferRates.register((kind, tier, rate) -> tier < GTValues.LV ? rate : rate * CoverRates.GT_MULTIPLIER);
    }

    @SubscribeEvent
    public static void gateMultiblockFormation(MultiblockFormEvent event) {
        MultiblockControllerMachine machine = event.getController();
        // Client-side levels return early and are never gated; the check and the denial happen
        // only on the server.
        if (!(machine.getLevel() instanceof ServerLevel level)) return;
        ResourceLocation machineId = machine.getDefinition().getId();
        // Machines absent from the research registry's gated set form with no further checks.
        if (!ResearchTreeRegistry.INSTANCE.getGatedMultiblocks().contains(machineId)) return;

        // The owner is taken to be the nearest non-spectator player within 64 blocks of the
        // controller's block centre, hence the +0.5 offsets. The predicate only accepts
        // ServerPlayer instances, which is what makes the cast hold.
        ServerPlayer owner = (ServerPlayer) level.getNearestPlayer(
                machine.getBlockPos().getX() + 0.5,
                machine.getBlockPos().getY() + 0.5,
                machine.getBlockPos().getZ() + 0.5,
                64.0,
                p -> !p.isSpectator() && p instanceof ServerPlayer);
        UUID teamId = owner != null ? ResearchTeamHelper.getTeamId(owner) : null;
        // Formation goes ahead only when a player was found, that player has a team, and the
        // world's research data allows that team this machine. No nearby player or no team means
        // denial.
        if (teamId != null && WorldResearchData.get(level).canFormMultiblock(teamId, machineId)) return;

        event.deny(Component.translatable("phoenixcore.research.multiblock_locked", machineId.getPath()));
        // Besides denying the event, this writes a readable error into the structure's pattern
        // state when one exists for this structure name.
        PatternState state = machine.getPatternState(event.getStructureName());
        if (state != null) {
            state.setErrors(List.of(new PhoenixPatternError(
                    Component.literal("This multiblock is locked behind research"),
                    Component.literal("Unlock it in the research tree to let it form"))));
        }
    }

    @SubscribeEvent
    public static void soulGrowth(MachineRecipeFinishedEvent event) {
        GTRecipe recipe = event.getRecipe();
        if (recipe == null) return;
        // Recipes carrying neither data key are ignored, so the hook sees only soul-growth
        // recipes, permanent or temporary.
        if (!recipe.data.contains("soul_growth_perm") && !recipe.data.contains("soul_growth_temp")) return;
        // Only finished recipes from a multiblock on a server level reach the hook.
        if (event.getMachine() instanceof WorkableMultiblockMachine machine
                && machine.getLevel() instanceof ServerLevel serverLevel) {
            SoulGrowthHook.handle(recipe, serverLevel, machine.getBlockPos());
        }
    }
}
