package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Stand-in: the client's sound manager; nothing is heard: each sound played is recorded. */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    /** Host: the sounds played so far, in order. */
    public List<SoundInstance> played() {
        return played;
    }
}
