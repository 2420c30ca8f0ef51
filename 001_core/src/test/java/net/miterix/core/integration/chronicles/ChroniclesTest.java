/*
 * Checks that booting the test host registers the ten Chronicles trigger ids and a scripted
 * "conflux_discipline" task type, then drives that type through a team's discipline choice. Each
 * assertion changes only the task's discipline string and whether the team has chosen yet.
 */
package net.miterix.core.integration.chronicles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.research.WorldResearchData;
import net.miterix.core.TestHost;
import net.talmetro.chronicles.QuestAPI;
import net.talmetro.chronicles.common.registry.PhoenixTaskRegistry;

class ChroniclesTest {
    /**
     * Builds a task from a compound tag holding nothing but a "discipline" string, so the type
     * sees no other task data.
     */
    private static PhoenixTaskRegistry.Task task(String discipline) {
        CompoundTag data = new CompoundTag();
        data.putString("discipline", discipline);
        return new PhoenixTaskRegistry.Task(data);
    }

    @Test
    void commonSetupRegistersTheTriggersAndTheDisciplineTask() {
        TestHost.boot();
        assertTrue(QuestAPI.externalTriggers().keySet().containsAll(List.of(PhoenixChroniclesTriggers.CONFLUX_DISCIPLINE_CHOSEN,
                PhoenixChroniclesTriggers.CONFLUX_RESEARCH, PhoenixChroniclesTriggers.CONFLUX_FLAG, PhoenixChroniclesTriggers.STELLAR_GAS_CLOUD,
                PhoenixChroniclesTriggers.STELLAR_PROTOSTAR, PhoenixChroniclesTriggers.STELLAR_STAR, PhoenixChroniclesTriggers.STELLAR_BLACK_HOLE,
                PhoenixChroniclesTriggers.UNIQUE_REGISTERED, PhoenixChroniclesTriggers.UNIQUE_DUPLICATE, PhoenixChroniclesTriggers.ITEM_PLACED)));

        PhoenixTaskRegistry.ScriptedType type = PhoenixTaskRegistry.types().get("conflux_discipline");
        assertFalse(type.dependsOnInventory());
        ServerPlayer player = TestHost.player();
        UUID team = UUID.randomUUID();
        // Disciplines are recorded per team, so the player is put on a fresh team first, and the
        // choice below is made for that same team id.
        ResearchTeamHelper.setTeam(player.getUUID(), team);
        // Before any choice even a blank-discipline task is incomplete, and the progress text is
        // the fixed "No discipline yet".
        assertFalse(type.isComplete(task(" "), player));
        assertEquals("No discipline yet", type.progressString().apply(task(""), player));

        WorldResearchData.get(player.serverLevel()).chooseDiscipline(team, "void");
        // After "void" is chosen, a blank task counts as done and a task naming another discipline
        // does not. The progress text reports the team's choice rather than the task's own
        // discipline, so a "sculk" task still reads "void".
        assertTrue(type.isComplete(task(" "), player));
        assertFalse(type.isComplete(task("sculk"), player));
        assertTrue(type.isComplete(task("void"), player));
        assertEquals("void", type.progressString().apply(task("sculk"), player));
    }
}
