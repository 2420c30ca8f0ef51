package net.miterix.conflux.common.research;

import org.jetbrains.annotations.Nullable;

/** Stand-in: a team's discipline as the client knows it. */
public record DisciplineInfo(@Nullable String disciplineId) {
    public boolean hasDiscipline() {
        return disciplineId != null;
    }
}
