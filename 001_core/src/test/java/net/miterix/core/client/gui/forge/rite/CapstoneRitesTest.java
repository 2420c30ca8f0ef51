/*
 * Walks the Rebirth Binder through eight formed capstones and checks each opens its own rite
 * screen bound to the capstone's position. For every capstone a new player attunes a fresh Forge,
 * builds the capstone 40 blocks away, opens the rite, skips the intro and clicks the first
 * clickable area. The check is that the screen's data array is a different object afterwards,
 * which is how the rite's reply shows up.
 */
package net.miterix.core.client.gui.forge.rite;

import static net.miterix.core.client.gui.forge.Frames.click;
import static net.miterix.core.client.gui.forge.Frames.draw;
import static net.miterix.core.client.gui.forge.Frames.screen;
import static net.miterix.core.rebirth.RebirthWorld.binder;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.core.TestHost;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.RebirthNetwork;

/**
 * The Rebirth Binder on eight formed capstones (the Null Well and Stellar Forge among them) opens each one's rite; its clicks (two for the Infuser's: a peg, then where its ring goes) go to the rite, whose reply updates the screen.
 * A click skips each intro; the puzzle answers once the panel is most of the way in.
 */
class CapstoneRitesTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        if (MC.player != null) MC.disconnect();
    }

    @Test
    void theBinderOpensEachCapstonesRiteAndItsClicksAreAnswered() {
        MinecraftServer server = TestHost.boot();
        Map<Capstone, Class<? extends RiteScreen>> rites = Map.of(
                Capstone.HONEY, HoneyRiteScreen.class, Capstone.PLASMA, PlasmaRiteScreen.class,
                Capstone.AETHER_CRUCIBLE, CrucibleRiteScreen.class, Capstone.SCULK_CORTEX, CortexRiteScreen.class,
                Capstone.PHOENIX_INFUSER, InfuserRiteScreen.class, Capstone.ANTIMATTER_COLLIDER, ColliderRiteScreen.class,
                Capstone.NULL_WELL, NullWellRiteScreen.class, Capstone.STELLAR_FORGE, StellarRiteScreen.class);
        // Each capstone's site is 100 blocks further east than the last, so the sites never share
        // ground.
        int x = 1600;
        for (Map.Entry<Capstone, Class<? extends RiteScreen>> rite : rites.entrySet()) {
            ServerPlayer player = join(server, UUID.randomUUID());
            MC.connect(server, player);
            build(player, RebirthNetwork.FORGE_ID, new BlockPos(x, 70, 0));
            use(player, binder(), new BlockPos(x, 70, 0), true);
            BlockPos pos = new BlockPos(x, 70, 40);
            build(player, rite.getKey().machine, pos);
            use(player, binder(), pos, false);
            // assertInstanceOf returns the screen already cast, so it can be driven without a
            // separate cast.
            RiteScreen screen = assertInstanceOf(rite.getValue(), screen());
            assertEquals(pos, screen.pos());
            draw(0.05);
            // A corner click skips the intro; 0.65 s of frames brings the panel most of the way in
            // before the puzzle is clicked.
            screen.mouseClicked(2, 2, 0);
            draw(0.65);
            // Only the array reference is kept, so assertNotSame passes only when the reply put a
            // new array in place.
            int[] before = screen.data;
            click(0);
            // The Infuser's move takes two clicks, a peg and then the ring's target, with a frame
            // between them.
            if (rite.getKey() == Capstone.PHOENIX_INFUSER) {
                draw(0.05);
                click(1);
            }
            assertNotSame(before, screen.data, rite.getKey() + "'s rite answered the click");
            MC.disconnect();
            x += 100;
        }
    }
}
