package net.miterix.core.network.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/** Plays what a Resonant Jukebox plays, on this client. */
@OnlyIn(Dist.CLIENT)
public final class ClientSoundHandler {
    /** The stream each jukebox plays, by its position; the client opens no connection to play it. */
    private static final Map<BlockPos, String> STREAMS = new HashMap<>();

    private ClientSoundHandler() {}

    /** The sound at the jukebox, through the client's sound manager, heard up to {@code range} blocks. */
    public static void playSound(BlockPos pos, ResourceLocation sound, float volume, float pitch, float range) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        mc.getSoundManager().play(new SimpleSoundInstance(SoundEvent.createFixedRangeEvent(sound, range), SoundSource.RECORDS,
                volume, pitch, mc.level.random, pos));
    }

    /** The jukebox at the position now plays the stream at the URL (an empty URL stops it). */
    public static void playStream(BlockPos pos, String url) {
        if (url.isEmpty()) STREAMS.remove(pos);
        else STREAMS.put(pos, url);
    }
}
