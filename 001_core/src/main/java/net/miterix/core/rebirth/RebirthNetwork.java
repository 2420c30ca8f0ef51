/*
 * Applies the rules of the rebirth endgame server-side, reading and writing team records in
 * RebirthData. A team attunes its forge with attuneForge, binds each capstone through checkBind
 * and bindCapstone, then submits orderings with submitRing until every capstone sits at its secret
 * position, which sets the closed latch. ignite then sets reborn, grants a research flag the first
 * time, and sends the ending packet. Every binding clears both latches, so the ring must be solved
 * again. denial and networkClosed let machines query the same state.
 */
package net.miterix.core.rebirth;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.common.machine.owner.MachineOwner;
import com.gregtechceu.gtceu.common.machine.owner.PlayerOwner;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.common.ending.EpilogueService;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.research.WorldResearchData;
import net.talmetro.wiki.util.TeamUtils;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side rebirth logic: forge attunement, capstone bindings, ring
 * ordering and ignition, stored in {@link RebirthData}.
 */
public final class RebirthNetwork {

    private RebirthNetwork() {
    }

    /**
     * Outcomes come back as a Result with a player-facing message rather than as exceptions.
     */
    public record Result(boolean ok, String message) {
    }

    // -- ownership -----------------------------------------------------------

    /** Machine id of the Phoenix Forge controller. */
    public static final ResourceLocation FORGE_ID =
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "phoenix_forge");

    /**
     * Research flag granted to the team by its first ignition.
     */
    public static final String REBORN_FLAG = "rebirth_complete";

    /** Ticks before the epilogue arrival after the first ignition. */
    private static final int ARRIVAL_DELAY_TICKS = 600;

    /** The owning team of a machine, or null if it has no owner. */
    @Nullable
    public static UUID teamOf(MetaMachine machine) {
        // Player owners map to their team id, falling back to the player; other owner kinds use
        // their own UUID.
        MachineOwner owner = machine.getOwner();
        if (owner == null) return null;
        return owner instanceof PlayerOwner
                ? TeamUtils.getTeamIdOrPlayerFallback(owner.getUUID())
                : owner.getUUID();
    }

    // -- the forge -----------------------------------------------------------

    public static boolean isForge(MetaMachine machine) {
        return machine.getDefinition().getId().equals(FORGE_ID);
    }

    /** Machines are never blocked by the rebirth network. */
    public static boolean allows(MetaMachine machine) {
        // Ignores its argument.
        return true;
    }

    /** Why a capstone is not active in the rebirth network, or empty if nothing blocks it. */
    public static String denial(MetaMachine machine) {
        var level = machine.getLevel();
        var capstone = Capstone.of(machine.getDefinition().getId());
        // An empty string means nothing blocks, so client levels and non-capstones are treated as
        // unblocked; later checks run in order and the first failure wins.
        if (!(level instanceof ServerLevel world) || capstone == null) return "";
        UUID team = teamOf(machine);
        if (team == null) return "It has no owner, so it cannot join a rebirth network.";
        // team creates a record when none exists.
        RebirthData.Team t = RebirthData.get(world).team(team);
        if (t.forgePos == RebirthData.NONE) return "No Phoenix Forge has been attuned for your team.";
        // Compares packed positions only, not dimensions; a bound capstone that was moved gets the
        // not-bound message.
        if (!t.bound[capstone.ordinal()] || t.pos[capstone.ordinal()] != machine.getBlockPos().asLong()) {
            return "It is not bound to the Phoenix Forge. Use a Rebirth Binder on it.";
        }
        if (!t.closed) return "The ring is not closed. Order the capstones at the Phoenix Forge.";
        return "";
    }

    public static boolean networkClosed(ServerLevel level, UUID team) {
        RebirthData.Team t = RebirthData.get(level).team(team);
        // Checks the latch, all bindings and the forge together rather than trusting the latch
        // alone.
        return t.closed && t.allBound() && t.forgePos != RebirthData.NONE;
    }

    // -- the binder ----------------------------------------------------------

    public static Result attuneForge(ServerPlayer player, ServerLevel level, BlockPos pos, MetaMachine forge) {
        UUID team = ResearchTeamHelper.getTeamId(player);
        UUID owner = teamOf(forge);
        // Unowned forges are accepted, and permission level 2 overrides the team check.
        if (owner != null && !owner.equals(team) && !player.hasPermissions(2)) {
            return new Result(false, "That Forge belongs to another team.");
        }
        RebirthData data = RebirthData.get(level);
        RebirthData.Team t = data.team(team);
        // Replaces any earlier attunement and leaves bindings and latches as they are.
        t.forgePos = pos.asLong();
        t.forgeDim = level.dimension().location().toString();
        data.changed();
        return new Result(true, "Attuned to this Phoenix Forge. Bind the capstones to it.");
    }

    /**
     * The checks {@link #bindCapstone} makes before binding: capstone type,
     * ownership, and an attuned forge.
     */
    public static Result checkBind(ServerPlayer player, ServerLevel level, MetaMachine machine) {
        // Checks run in the order capstone type, ownership, attuned forge; success carries an
        // empty message.
        Capstone capstone = Capstone.of(machine.getDefinition().getId());
        if (capstone == null) return new Result(false, "That is not a capstone.");
        UUID team = ResearchTeamHelper.getTeamId(player);
        UUID owner = teamOf(machine);
        if (owner != null && !owner.equals(team) && !player.hasPermissions(2)) {
            return new Result(false, "That machine belongs to another team.");
        }
        if (RebirthData.get(level).team(team).forgePos == RebirthData.NONE) {
            return new Result(false, "Attune the Binder to your Phoenix Forge first.");
        }
        return new Result(true, "");
    }

    /**
     * Binds one capstone to the team's forge. Binding or rebinding reopens the
     * ring and clears the reborn latch.
     */
    public static Result bindCapstone(ServerPlayer player, ServerLevel level, BlockPos pos, MetaMachine machine) {
        // Runs the same checks again, so a bind through this method cannot skip them.
        Result check = checkBind(player, level, machine);
        if (!check.ok()) return check;

        Capstone capstone = Capstone.of(machine.getDefinition().getId());
        UUID team = ResearchTeamHelper.getTeamId(player);
        RebirthData data = RebirthData.get(level);
        RebirthData.Team t = data.team(team);

        // One slot per capstone type: binding a second machine of a type moves the slot to it, and
        // the first then fails denial's position check.
        int i = capstone.ordinal();
        boolean wasBound = t.bound[i];
        t.bound[i] = true;
        t.pos[i] = pos.asLong();
        t.dim[i] = level.dimension().location().toString();
        // Clears both latches even when the same machine is rebound in place.
        t.closed = false;
        t.reborn = false;
        data.changed();

        // Example: "Tesla Tower bound to the Phoenix Forge. 5 of 13 bound."
        return new Result(true, capstone.displayName
                + (wasBound ? " re-bound." : " bound to the Phoenix Forge.")
                + " " + bound(t) + " of " + Capstone.COUNT + " bound.");
    }

    public static int bound(RebirthData.Team t) {
        int n = 0;
        for (boolean b : t.bound) {
            if (b) n++;
        }
        return n;
    }

    // -- the ring ------------------------------------------------------------

    /**
     * Submits an arrangement. A wrong arrangement is an ordinary answer: the
     * system says how many capstones are in place and nothing more.
     */
    public static Result submitRing(ServerPlayer player, ServerLevel level, int[] ring) {
        UUID team = ResearchTeamHelper.getTeamId(player);
        RebirthData data = RebirthData.get(level);
        RebirthData.Team t = data.team(team);

        // A malformed ring is reported before missing bindings, and neither failure counts as an
        // attempt.
        if (!RebirthRing.isRing(ring)) {
            return new Result(false, "Put all the capstones in the ring, each once.");
        }
        if (!t.allBound()) {
            return new Result(false, "All the capstones have to be bound before the ring will take them.");
        }

        // Counts positions that match the secret ring derived from the team seed; the submitted
        // array is cloned so it is kept apart from the packet's array.
        int aligned = RebirthRing.aligned(RebirthRing.secret(t.seed), ring);
        t.ring = ring.clone();
        t.lastAligned = aligned;
        t.attempts++;

        // The ring closes only when all COUNT capstones match; a later worse answer reopens it,
        // for example 10 aligned sets closed false and reports "10 of 13".
        boolean closed = aligned == Capstone.COUNT;
        t.closed = closed;
        data.changed();

        return new Result(closed,
                closed ? "The ring closes. The capstones wake."
                        : aligned + " of " + Capstone.COUNT + " sit where the Forge wants them.");
    }

    // -- ignition ------------------------------------------------------------

    /** Lights the Forge. The first lighting grants the rebirth flag. */
    public static Result ignite(ServerPlayer player, ServerLevel level) {
        UUID team = ResearchTeamHelper.getTeamId(player);
        RebirthData data = RebirthData.get(level);
        RebirthData.Team t = data.team(team);

        // Ignition needs every capstone bound and the ring closed, and a bind anywhere in between
        // clears closed.
        if (!t.allBound() || !t.closed) {
            return new Result(false, "The ring is not closed.");
        }

        // Re-ignition is allowed and resends the ending packet, but only the first grants the flag
        // and schedules the arrival.
        boolean first = !t.reborn;
        t.reborn = true;
        data.changed();

        if (first) {
            WorldResearchData.get(level).grantFlag(team, REBORN_FLAG);
        }
        // The ending plays first; the arrival follows after a delay.
        S2CEndingPacket.send(player);
        if (first) {
            EpilogueService.scheduleArrival(player, ARRIVAL_DELAY_TICKS);
        }
        return new Result(true, first ? "The Phoenix Forge is lit." : "The Phoenix Forge burns again.");
    }
}
