package net.miterix.core.integration.vocal_resonance;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.integration.vocal_resonance.puzzle.AcousticSoundEntry;
import net.miterix.core.integration.vocal_resonance.puzzle.HarmonicLockMachine;
import net.miterix.core.network.packet.S2CPlaySoundPacket;

/**
 * Resonant Jukebox: plays a sound picked from the library (or a stream) to the players in range, and to the Harmonic
 * Locks in range, which hear it.
 */
public class ResonantJukeboxMachine extends MetaMachine {

    /** How far the jukebox is heard, in blocks. */
    public static final int RANGE = 16;

    @SaveField
    public String selectedLibrarySound = "";
    @SaveField
    public String currentStreamUrl = "";

    /** What the client measured of the sound playing: its tempo (0 none) and MIDI note. */
    @SaveField
    private int bpm = 0;
    @SaveField
    private int note = AcousticSoundEntry.NO_NOTE;

    public ResonantJukeboxMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    /** The source changed: what was measured of the old one goes. */
    public void resetAcousticData() {
        this.bpm = 0;
        this.note = AcousticSoundEntry.NO_NOTE;
    }

    public void onSoundMetadata(int bpm, int note) {
        this.bpm = Math.max(0, bpm);
        this.note = note;
        markAsChanged();
    }

    public int getBpm() {
        return bpm;
    }

    public int getNote() {
        return note;
    }

    /** Plays the library sound to the players and the locks in range. */
    public void onLibrarySoundChosen(String sound) {
        ResourceLocation id = ResourceLocation.tryParse(sound);
        if (id == null || !(getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = getBlockPos();
        PacketDistributor.sendToPlayersNear(level, null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, RANGE,
                new S2CPlaySoundPacket(pos, id, 1.0f, 1.0f, RANGE));
        HarmonicLockMachine.broadcast(level, pos, RANGE, sound);
    }
}
