/*
 * Checks that TeamUtils and Conflux's ResearchTeamHelper agree on a player's team. A player
 * assigned a team resolves to that team's id, and a player without one falls back to their own
 * UUID. Both ways of asking are compared for each player, and membership is checked through
 * isPlayerOnTeam.
 */
package net.talmetro.wiki.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.talmetro.wiki.TestHost;

class TeamUtilsTest {
    @Test
    void theWikiAndConfluxGiveTheSameTeam() {
        ServerPlayer member = TestHost.player();
        ServerPlayer loner = TestHost.player();
        UUID team = UUID.randomUUID();
        ResearchTeamHelper.setTeam(member.getUUID(), team);
        try {
            assertEquals(team, TeamUtils.getTeamIdOrPlayerFallback(member.getUUID()));
            assertEquals(ResearchTeamHelper.getTeamId(member), TeamUtils.getTeamIdOrPlayerFallback(member.getUUID()));
            assertEquals(loner.getUUID(), TeamUtils.getTeamIdOrPlayerFallback(loner.getUUID()));
            assertEquals(ResearchTeamHelper.getTeamId(loner), TeamUtils.getTeamIdOrPlayerFallback(loner.getUUID()));
            assertTrue(TeamUtils.isPlayerOnTeam(member, team));
            assertFalse(TeamUtils.isPlayerOnTeam(loner, team));
        } finally {
            // The team is cleared even when an assertion fails, so the assignment does not carry
            // over into other tests.
            ResearchTeamHelper.setTeam(member.getUUID(), null);
        }
    }
}
