package net.talmetro.chronicles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Chronicles' quest API: the external triggers mods register, and the events they fire, kept in order. */
public final class QuestAPI {
    /** An external event as a quest's trigger task receives it. */
    public record ExternalEvent(Player player, String id, @Nullable CompoundTag data) {}

    private static final Map<String, String> TRIGGERS = new LinkedHashMap<>();
    private static final List<ExternalEvent> FIRED = new ArrayList<>();

    private QuestAPI() {}

    public static void registerExternalTrigger(String id, @Nullable String description) {
        TRIGGERS.put(id, description);
    }

    public static void fireExternalEvent(Player player, String id, @Nullable CompoundTag data) {
        FIRED.add(new ExternalEvent(player, id, data));
    }

    /** The trigger ids registered, with their descriptions, as the quest editor lists them. */
    public static Map<String, String> externalTriggers() {
        return Collections.unmodifiableMap(TRIGGERS);
    }

    /** Host: the events fired so far. */
    public static List<ExternalEvent> firedEvents() {
        return Collections.unmodifiableList(FIRED);
    }
}
