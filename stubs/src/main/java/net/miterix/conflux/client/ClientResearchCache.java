package net.miterix.conflux.client;

import net.miterix.conflux.api.ConfluxApi;
import net.miterix.conflux.common.research.DisciplineInfo;

/** Stand-in: the research state the server last synced to this client. */
public final class ClientResearchCache {
    private ClientResearchCache() {}

    public static DisciplineInfo getDisciplineInfo() {
        return new DisciplineInfo(ConfluxApi.clientDiscipline());
    }
}
