package net.minecraft.sounds;

/** Stand-in: the volume slider a sound plays under. */
public enum SoundSource { MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE }
