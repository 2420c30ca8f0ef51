package net.miterix.conflux.common.dimension;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.miterix.conflux.common.dimension.worldgen.Landforms;

/** Stand-in: a discipline dimension's generator, which reports the landforms it placed. */
public class DisciplineChunkGenerator extends ChunkGenerator {
    private final String discipline;
    private final List<Landforms.Sighting> landforms = new ArrayList<>();

    public DisciplineChunkGenerator(String discipline) {
        this.discipline = discipline;
    }

    public String discipline() {
        return discipline;
    }

    /** Host: a landform the generator places. */
    public void place(Landforms.Sighting landform) {
        landforms.add(landform);
    }

    /** The landforms standing within {@code margin} blocks of the column. */
    public List<Landforms.Sighting> landformSightingsNear(ServerLevel level, int x, int z, int margin) {
        List<Landforms.Sighting> near = new ArrayList<>();
        for (Landforms.Sighting s : landforms) {
            if (Math.abs(s.x() - x) <= margin && Math.abs(s.z() - z) <= margin) near.add(s);
        }
        return near;
    }
}
