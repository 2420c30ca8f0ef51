package net.miterix.core.integration.chronicles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.miterix.conflux.api.ConfluxApi;
import net.miterix.core.PhoenixCore;
import net.talmetro.chronicles.QuestAPI;
import net.talmetro.chronicles.common.registry.PhoenixTaskRegistry;

import org.jetbrains.annotations.Nullable;

/**
 * The real Chronicles surface. This is where PhoenixCore references
 * {@code net.talmetro.chronicles.*} classes; it is only reached after
 * {@link ChroniclesLink}'s presence check, so none of it runs when Chronicles is absent.
 */
final class ChroniclesImpl {

    private ChroniclesImpl() {}

    static void registerTrigger(String id, @Nullable String description) {
        QuestAPI.registerExternalTrigger(id, description);
    }

    /**
     * Reached only through ChroniclesLink, which has already checked that Chronicles is present
     * and that the player is server-side.
     */
    static void fire(Player player, String id, @Nullable CompoundTag data) {
        QuestAPI.fireExternalEvent(player, id, data);
    }

    /** Register PhoenixCore's triggers and custom quest task types with Chronicles. */
    static void setup() {
        // Every constant in PhoenixChroniclesTriggers is registered here so quest authors can find
        // it in the editor. A new constant needs a matching line here.
        registerTrigger(PhoenixChroniclesTriggers.CONFLUX_DISCIPLINE_CHOSEN,
                "The player's Conflux team chose a discipline.");
        registerTrigger(PhoenixChroniclesTriggers.CONFLUX_RESEARCH,
                "A Conflux research node was unlocked.");
        registerTrigger(PhoenixChroniclesTriggers.CONFLUX_FLAG,
                "A Conflux research flag was granted.");
        registerTrigger(PhoenixChroniclesTriggers.STELLAR_GAS_CLOUD, "Their Stellar Forge gathered a gas cloud.");
        registerTrigger(PhoenixChroniclesTriggers.STELLAR_PROTOSTAR, "Their Stellar Forge made a protostar.");
        registerTrigger(PhoenixChroniclesTriggers.STELLAR_STAR, "Their Stellar Forge lit a star.");
        registerTrigger(PhoenixChroniclesTriggers.STELLAR_BLACK_HOLE, "Their Stellar Forge collapsed a star.");
        registerTrigger(PhoenixChroniclesTriggers.UNIQUE_REGISTERED, "Their unique multiblock formed.");
        registerTrigger(PhoenixChroniclesTriggers.UNIQUE_DUPLICATE,
                "They tried to build a second unique multiblock.");
        registerTrigger(PhoenixChroniclesTriggers.ITEM_PLACED, "They put an item or block on a block face.");

        // Quest task types: a quest task that completes when the player's Conflux
        // team has picked a discipline (optionally a specific one). dependsOnInventory
        // is OFF -- this reads an external discipline grant, unrelated to items.
        PhoenixTaskRegistry.registerScripted("conflux_discipline")
                .label("Conflux Discipline (PhoenixCore)")
                .icon("§b☉")
                .tooltip("Completes when the player's Conflux team has chosen the discipline (blank for any).")
                .field(PhoenixTaskRegistry.FieldDef.text("discipline", "Discipline", "phoenix, sculk, void ..."))
                .dependsOnInventory(false)
                .onCompleted((task, player) -> {
                    // Discipline lookup needs a ServerPlayer, so on the client this task never
                    // completes.
                    if (player instanceof ServerPlayer sp) {
                        String chosen = ConfluxApi.discipline(sp);
                        // A team with no discipline never completes the task, even when the wanted
                        // discipline is blank.
                        if (chosen == null) return false;
                        // A blank or whitespace-only field means any discipline. Otherwise the
                        // match is exact and case-sensitive, so "Phoenix" does not match
                        // "phoenix".
                        String want = task.getData().getString("discipline").trim();
                        return want.isEmpty() || want.equals(chosen);
                    }
                    return false;
                })
                .progressString((task, player) -> {
                    if (player instanceof ServerPlayer sp) {
                        String chosen = ConfluxApi.discipline(sp);
                        return chosen == null ? "No discipline yet" : chosen;
                    }
                    // Non-server players get no progress text at all, rather than the "No
                    // discipline yet" message.
                    return null;
                })
                .register();

        PhoenixCore.LOGGER.info("[Chronicles] PhoenixCore triggers and task types registered");
    }
}
