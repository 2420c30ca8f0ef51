package net.miterix.core.mixin.minecraft;

import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexBuffer;

import net.miterix.core.PhoenixCore;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Guards {@link VertexBuffer#upload} against {@code MeshData} whose vertex buffer was already freed.
 * If reading the vertex buffer throws, the upload is cancelled, the mesh is closed and a warning is
 * logged once.
 */
@Mixin(VertexBuffer.class)
public abstract class VertexBufferUploadGuardMixin {

    /**
     * Static, so one warning covers every VertexBuffer for the rest of the session.
     */
    private static boolean phoenixcore$warned;

    @Inject(method = "upload", at = @At("HEAD"), cancellable = true)
    private void phoenixcore$skipFreedMesh(MeshData mesh, CallbackInfo ci) {
        // Only IllegalStateException from vertexBuffer() is handled; any other exception, and
        // anything upload throws later, propagates.
        try {
            // Throws IllegalStateException if this MeshData's buffer was freed.
            mesh.vertexBuffer();
        } catch (IllegalStateException freed) {
            if (!phoenixcore$warned) {
                phoenixcore$warned = true;
                PhoenixCore.LOGGER.warn("[Guard] Skipped uploading a mesh whose buffer was already freed "
                        + "(a ModularUI structure preview being rebuilt). Not logging further occurrences.");
            }
            // Release the mesh; a failure while closing it is ignored.
            try {
                mesh.close();
            } catch (RuntimeException ignored) {
            }
            // The real upload is skipped, so the buffer keeps whatever it held before.
            ci.cancel();
        }
    }
}
