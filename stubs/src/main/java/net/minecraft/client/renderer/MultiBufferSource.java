package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Stand-in: hands out a buffer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * The buffers of a frame, drawn (here: counted) when their batch ends. The vertices each type drew are kept by
     * the type's name.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        private final Map<String, Integer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return building.computeIfAbsent(type, t -> new BufferBuilder(t.mode()));
        }

        public void endBatch(RenderType type) {
            BufferBuilder buffer = building.remove(type);
            MeshData mesh = buffer == null ? null : buffer.build();
            if (mesh != null) drawn.merge(type.name(), mesh.drawState().vertexCount(), Integer::sum);
        }

        public void endBatch() {
            for (RenderType type : building.keySet().toArray(RenderType[]::new)) endBatch(type);
        }

        /** Host: the vertices drawn with each render type, by its name. */
        public Map<String, Integer> drawn() {
            return drawn;
        }
    }
}
