package net.miterix.conflux.common.ending;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Conflux's epilogue: a scheduled arrival counts down on server ticks, then takes the player into the
 * ending's hall; leaving takes them back where they stood.
 */
public final class EpilogueService {
    /** Where the hall is. */
    public static final Vec3 HALL = new Vec3(0.5, 200, 0.5);

    private record Arrival(ServerPlayer player, @Nullable Ending ending, int[] ticksLeft) {}

    private record Stay(Ending ending, Vec3 returnTo) {}

    private static final Map<UUID, Arrival> ARRIVALS = new HashMap<>();
    private static final Map<UUID, Stay> IN_HALL = new HashMap<>();

    static {
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> tick());
    }

    private EpilogueService() {}

    /** The player arrives in the hall of their team's ending after the delay. */
    public static void scheduleArrival(ServerPlayer player, int delayTicks) {
        scheduleArrival(player, delayTicks, null);
    }

    public static void scheduleArrival(ServerPlayer player, int delayTicks, @Nullable Ending ending) {
        ARRIVALS.put(player.getUUID(), new Arrival(player, ending, new int[] {delayTicks}));
    }

    /** Takes the player out of the hall, back where they stood. */
    public static void leave(ServerPlayer player) {
        Stay stay = IN_HALL.remove(player.getUUID());
        if (stay != null) player.setPos(stay.returnTo().x, stay.returnTo().y, stay.returnTo().z);
    }

    /** Host: the ticks until the player's arrival, or -1 when none is scheduled. */
    public static int arrivalIn(ServerPlayer player) {
        Arrival arrival = ARRIVALS.get(player.getUUID());
        return arrival == null ? -1 : arrival.ticksLeft()[0];
    }

    /** Host: the ending whose hall the player is in, or null. */
    @Nullable
    public static Ending hallOf(ServerPlayer player) {
        Stay stay = IN_HALL.get(player.getUUID());
        return stay == null ? null : stay.ending();
    }

    private static void tick() {
        ARRIVALS.values().removeIf(arrival -> {
            if (--arrival.ticksLeft()[0] > 0) return false;
            ServerPlayer player = arrival.player();
            Ending ending = arrival.ending() != null ? arrival.ending()
                    : Endings.resolve(player.serverLevel(), ResearchTeamHelper.getTeamId(player));
            Stay before = IN_HALL.get(player.getUUID());
            IN_HALL.put(player.getUUID(), new Stay(ending, before != null ? before.returnTo() : player.position()));
            player.setPos(HALL.x, HALL.y, HALL.z);
            return true;
        });
    }
}
