package net.miterix.core.client.cinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.miterix.core.network.packet.C2SCinderCommitPacket;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The client's preview of the held Cinder Core's build: where it would stand, and whether the next commit is a
 * forced build, made with what the core has stocked even when that is short.
 */
public final class CinderPreviewState {
    public static final CinderPreviewState INSTANCE = new CinderPreviewState();

    private BlockPos origin;
    private boolean forceBuild;

    private CinderPreviewState() {}

    public void begin(BlockPos origin) {
        this.origin = origin;
    }

    /** Sends the previewed build to the server; an armed forced build goes with it, once. */
    public void commit() {
        if (origin == null) return;
        boolean force = forceBuild;
        forceBuild = false;
        PacketDistributor.sendToServer(new C2SCinderCommitPacket(InteractionHand.MAIN_HAND, origin, force));
    }

    public void armForceBuild() {
        forceBuild = true;
    }

    public void cancel() {
        origin = null;
    }

    @Nullable
    public BlockPos origin() {
        return origin;
    }

    public boolean isForceBuildArmed() {
        return forceBuild;
    }
}
