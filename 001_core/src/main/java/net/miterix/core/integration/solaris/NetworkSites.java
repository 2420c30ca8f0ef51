/*
 * Builds a player's waypoint list from their team's Tesla range nodes. of resolves the team uuid,
 * falling back to the player's own uuid when the lookup returns null. addTesla then appends one
 * site per range node in that team's energy data. A team with no energy data yields an empty list.
 */
package net.miterix.core.integration.solaris;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.miterix_tesla_network.tesla.saveddata.TeslaTeamEnergyData;
import net.talmetro.wiki.util.TeamUtils;

/**
 * Network nodes listed as waypoints: every Tesla range node of the player's team, read from
 * {@link TeslaTeamEnergyData}, which is keyed by team uuid.
 */
final class NetworkSites {

    record Site(String kind, String name, ResourceLocation dimension, BlockPos pos,
                String color, String icon, String category) {
    }

    private NetworkSites() {
    }

    static List<Site> of(ServerPlayer player) {
        List<Site> sites = new ArrayList<>();
        UUID team = TeamUtils.getTeamIdOrPlayerFallback(player.getUUID());
        if (team == null) team = player.getUUID();

        addTesla(player, team, sites);
        return sites;
    }

    private static void addTesla(ServerPlayer player, UUID team, List<Site> sites) {
        TeslaTeamEnergyData.TeamEnergy energy =
                TeslaTeamEnergyData.get(player.serverLevel()).getIfPresent(team);
        // No stored energy for this team means no sites.
        if (energy == null) return;

        for (TeslaTeamEnergyData.RangeNode node : energy.rangeNodes.values()) {
            boolean tower = node.type.isTower();
            String state = node.working ? "online" : "offline";
            // Towers and extenders differ in kind, name, color and icon; offline nodes of either
            // type are drawn gray.
            sites.add(new Site(tower ? "tower" : "relay",
                    (tower ? "Tesla Tower" : "Tesla Range Extender") + " (" + state + ")",
                    node.dimension.location(), node.pos,
                    node.working ? (tower ? "55E0FF" : "A070FF") : "888888",
                    tower ? "RESOURCE" : "DOT", "Tesla"));
        }
    }
}
