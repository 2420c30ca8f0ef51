package net.miterix.core.client.fx;

import com.gregtechceu.gtceu.api.block.MetaMachineBlock;
import com.gregtechceu.gtceu.api.data.RotationState;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.miterix.core.client.renderer.phoenix.PhoenixForgeWorldRenderer;

/**
 * Puts a test fx down as a real block on the client, then takes it
 * away again after a while. It only undoes its own change, and never
 * goes over a block that has its own data.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class FxPreview {

    private FxPreview() {}

    /**
     * What was there before, the exact state put down, and the wall-clock time in milliseconds
     * when it goes.
     */
    private record Entry(BlockState old, BlockState shown, long until) {}

    private static final Map<BlockPos, Entry> ACTIVE = new HashMap<>();

    /**
     * A block shown only because of the fx preview, not a real machine.
     */
    public static boolean isPreview(BlockPos pos) {
        return !ACTIVE.isEmpty() && ACTIVE.containsKey(pos);
    }

    /**
     * Puts a fx down. The fx itself puts a scene down when it has one.
     * Otherwise it puts down its own machine under the player.
     *
     * @return the message to show in chat.
     */
    public static String spawn(FxRender fx, int seconds) {
        Minecraft mc = Minecraft.getInstance();
        Level level = mc.level;
        if (mc.player == null || level == null) return "not in a world";
        // A fx can have its own scene rather than one machine alone.
        if (fx.spawner() != null) {
            return fx.spawner().apply(seconds);
        }
        String id = fx.machineId();
        if (id == null) return fx.id() + " has no machine of its own to put down";
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null || !BuiltInRegistries.BLOCK.containsKey(rl))
            return "there is no block " + id;
        Block block = BuiltInRegistries.BLOCK.get(rl);
        BlockPos pos = mc.player.blockPosition().below();
        // Never over a block with its own data. Refreshing our own is fine.
        if (level.getBlockEntity(pos) != null && !ACTIVE.containsKey(pos))
            return "there is a block with its own data under you; step somewhere else";
        // Refreshing a preview keeps the first state it replaced, so taking it away brings back
        // the real block and not an earlier preview.
        BlockState old = ACTIVE.containsKey(pos) ? ACTIVE.get(pos).old() : level.getBlockState(pos);
        BlockState state = block.defaultBlockState();
        if (block instanceof MetaMachineBlock machine) {
            RotationState rotation = machine.getRotationState();
            if (rotation != RotationState.NONE) {
                // The machine faces the player. A facing the machine cannot take falls back to its
                // default.
                Direction face = mc.player.getDirection().getOpposite();
                state = state.setValue(rotation.property,
                        rotation.test(face) ? face : rotation.defaultDirection);
            }
        }
        // Flag 2: the renderer is told about the change, with no neighbour updates.
        level.setBlock(pos, state, 2);
        // A long product, so large second counts do not overflow: 30 seconds gives now + 30000.
        ACTIVE.put(pos, new Entry(old, state, System.currentTimeMillis() + seconds * 1000L));
        return fx.title() + " put down for " + seconds + " seconds. /pftfx clear takes it away.";
    }

    /**
     * Takes every test block away now, after clearing the preview off
     * the world renderer.
     *
     * @return how many test blocks there were.
     */
    public static int clear() {
        PhoenixForgeWorldRenderer.clearPreview();
        Level level = Minecraft.getInstance().level;
        int n = ACTIVE.size();
        // With no world there is nothing to put back into, so the entries are only forgotten.
        if (level != null) for (var e : ACTIVE.entrySet()) restore(level, e.getKey(), e.getValue());
        ACTIVE.clear();
        return n;
    }

    private static void restore(Level level, BlockPos pos, Entry entry) {
        // The identity check works because each block state is one shared instance. A block
        // changed since is left as it is.
        if (level.getBlockState(pos) == entry.shown())
            level.setBlock(pos, entry.old(), 2);
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (ACTIVE.isEmpty()) return;
        Level level = Minecraft.getInstance().level;
        // Without a level nothing can be restored, so everything is forgotten.
        if (level == null) { ACTIVE.clear(); return; }
        long now = System.currentTimeMillis();
        var it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            if (now >= e.getValue().until() || level.getBlockState(e.getKey()) != e.getValue().shown()) {
                // Time's up, or something else took this block.
                restore(level, e.getKey(), e.getValue());
                // This goes through the iterator, since the map is changed while it is walked.
                it.remove();
            }
        }
    }

    /**
     * Leaving the world: forget every test block.
     */
    @SubscribeEvent
    public static void onLeave(ClientPlayerNetworkEvent.LoggingOut event) {
        // Nothing is put back, since the blocks belong to the level being left.
        ACTIVE.clear();
    }
}
