package net.talmetro.chronicles.common.registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Chronicles' quest task types. A mod registers a scripted type; a quest's task of that type
 * keeps the fields its author filled in, and is complete when the type's check says so for the player.
 */
public final class PhoenixTaskRegistry {
    private static final Map<String, ScriptedType> TYPES = new LinkedHashMap<>();

    private PhoenixTaskRegistry() {}

    public static Builder registerScripted(String id) {
        return new Builder(id);
    }

    /** The registered task types, by id. */
    public static Map<String, ScriptedType> types() {
        return TYPES;
    }

    /** A field the quest editor shows for a task of the type. */
    public record FieldDef(String key, String label, String hint) {
        public static FieldDef text(String key, String label, String hint) {
            return new FieldDef(key, label, hint);
        }
    }

    /** A quest's task: the field values its author set. */
    public static final class Task {
        private final CompoundTag data;

        public Task(CompoundTag data) {
            this.data = data;
        }

        public CompoundTag getData() {
            return data;
        }
    }

    /** A registered type, with what the editor shows and how a task of it is checked. */
    public record ScriptedType(String id, String label, String icon, String tooltip, List<FieldDef> fields, boolean dependsOnInventory,
                               BiFunction<Task, Player, Boolean> onCompleted, BiFunction<Task, Player, String> progressString) {
        public boolean isComplete(Task task, Player player) {
            return onCompleted.apply(task, player);
        }
    }

    public static final class Builder {
        private final String id;
        private final List<FieldDef> fields = new ArrayList<>();
        private String label = "";
        private String icon = "";
        private String tooltip = "";
        private boolean dependsOnInventory = true;
        private BiFunction<Task, Player, Boolean> onCompleted = (task, player) -> false;
        private BiFunction<Task, Player, String> progressString = (task, player) -> null;

        private Builder(String id) {
            this.id = id;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder tooltip(String tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder field(FieldDef field) {
            fields.add(field);
            return this;
        }

        public Builder dependsOnInventory(boolean depends) {
            this.dependsOnInventory = depends;
            return this;
        }

        public Builder onCompleted(BiFunction<Task, Player, Boolean> check) {
            this.onCompleted = check;
            return this;
        }

        public Builder progressString(BiFunction<Task, Player, String> progress) {
            this.progressString = progress;
            return this;
        }

        public void register() {
            TYPES.put(id, new ScriptedType(id, label, icon, tooltip, List.copyOf(fields), dependsOnInventory, onCompleted, progressString));
        }
    }
}
