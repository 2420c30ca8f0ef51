/*
 * Keeps the last ending packet the client was given in a static field; current() returns null
 * until set is first called.
 */
package net.miterix.core.client.gui.forge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.rebirth.S2CEndingPacket;

import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public final class ClientEnding {

    private static S2CEndingPacket current;

    private ClientEnding() {
    }

    public static void set(S2CEndingPacket ending) {
        current = ending;
    }

    @Nullable
    public static S2CEndingPacket current() {
        return current;
    }
}
