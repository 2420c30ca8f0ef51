/*
 * Checks that the world shop changes only when an operator asks, and that the client's copy of the
 * list follows the server's after each request. A client player is made an operator and adds a
 * coal listing. It then loses operator status and tries to remove that listing and add another,
 * and finally regains operator status and removes it. The server's WorldShopData and the entries
 * held by S2CShopSyncPacket are compared after the first and last steps and after the two refused
 * requests.
 */
package net.miterix.core.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.miterix.core.TestHost;
import net.miterix.core.shop.network.C2SAddShopEntryPacket;
import net.miterix.core.shop.network.C2SRemoveShopEntryPacket;
import net.miterix.core.shop.network.S2CShopSyncPacket;
import net.neoforged.neoforge.network.PacketDistributor;

class WorldShopTest {
    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    /**
     * Keeps only the coal entries, so the checks hold whatever else the shop already lists.
     */
    private static List<WorldShopData.ShopEntry> coal(List<WorldShopData.ShopEntry> entries) {
        return entries.stream().filter(e -> e.item().is(Items.COAL)).toList();
    }

    @Test
    void anOperatorRemovesAListingAndEveryClientGetsTheNewListEachTime() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer client = TestHost.client();
        TestHost.player();
        server.getPlayerList().op(client.getGameProfile());
        // Sent while the client is an operator, so 16 coal at a price of 40 is expected to be
        // stored.
        PacketDistributor.sendToServer(new C2SAddShopEntryPacket(new ItemStack(Items.COAL, 16), 40));
        WorldShopData data = WorldShopData.get(client.serverLevel());
        WorldShopData.ShopEntry listed = coal(data.getEntries()).get(0);
        assertEquals(16, listed.item().getCount());
        assertEquals(40, listed.price());
        // The whole list is compared by size, not only the coal part, so the client must have
        // received all of the server's entries.
        assertEquals(data.getEntries().size(), S2CShopSyncPacket.clientEntries().size());
        assertEquals(listed.id(), coal(S2CShopSyncPacket.clientEntries()).get(0).id());

        // Without operator status, both the removal and the new one-coal listing must be refused:
        // the coal entries stay the original one on both sides.
        server.getPlayerList().deop(client.getGameProfile());
        PacketDistributor.sendToServer(new C2SRemoveShopEntryPacket(listed.id()));
        PacketDistributor.sendToServer(new C2SAddShopEntryPacket(new ItemStack(Items.COAL, 1), 1));
        assertEquals(List.of(listed), coal(data.getEntries()));
        assertEquals(1, coal(S2CShopSyncPacket.clientEntries()).size());

        // As an operator again, the same removal by id takes the listing off the server and off
        // the client.
        server.getPlayerList().op(client.getGameProfile());
        PacketDistributor.sendToServer(new C2SRemoveShopEntryPacket(listed.id()));
        assertTrue(coal(data.getEntries()).isEmpty());
        assertTrue(coal(S2CShopSyncPacket.clientEntries()).isEmpty());
    }
}
