/*
 * Drives placed items end to end: the client's C2SPlaceItemPacket, the PlacedItemEntity it spawns,
 * and the PlacedItemRenderer that draws it. standBy sets up the client player beside a stone
 * block, holding a given stack. Packets aim at a point on a block face, and the tests count
 * PlacedItemEntity instances in a box around that block. The tests cover the three-per-face limit,
 * survival against creative use of the held stack, reach, and the quest event fired on placing.
 * They also cover spinning and taking an item back by use, dropping when hit or when the block is
 * removed, and the pose the renderer passes to the item renderer.
 */
package net.miterix.core.common.entity;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.StreamSupport;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.TestHost;
import net.miterix.core.client.renderer.entity.PlacedItemRenderer;
import net.miterix.core.network.packet.C2SPlaceItemPacket;
import net.talmetro.chronicles.QuestAPI;
import net.neoforged.neoforge.network.PacketDistributor;

class PlacedItemTest {
    @BeforeAll
    static void boot() {
        // One boot before all tests; each test works at its own block (x and z of 40, 50 or 60),
        // so their placed items do not meet.
        TestHost.boot();
    }

    /** The client player standing by a stone block at {@code pos}, holding {@code held}. */
    private static ServerPlayer standBy(BlockPos pos, ItemStack held) {
        ServerPlayer client = TestHost.client();
        // Each call resets game mode, sneaking, position and held item, so changes a test made
        // earlier do not carry over.
        client.setGameMode(GameType.SURVIVAL);
        client.setShiftKeyDown(false);
        // Stands one block up and two blocks south of the block, within reach of its faces.
        client.setPos(pos.getX(), pos.getY() + 1, pos.getZ() + 2);
        client.setItemInHand(MAIN_HAND, held);
        // Puts stone at pos, whatever was there before, so there is a solid face to place on.
        client.serverLevel().setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        return client;
    }

    private static List<PlacedItemEntity> placedOn(ServerLevel level, BlockPos pos) {
        // inflate(0.1) widens the one-block box, so items resting just outside a face are still
        // found.
        return level.getEntitiesOfClass(PlacedItemEntity.class, new AABB(pos).inflate(0.1));
    }

    @Test
    void itemsArePlacedInTheFreeSlotNearestTheClickThreeAFace() {
        BlockPos pos = new BlockPos(40, 64, 40);
        ServerPlayer client = standBy(pos, new ItemStack(Items.STICK, 5));
        // The list size before placing is the index at which this placement's quest event will
        // appear.
        int fired = QuestAPI.firedEvents().size();
        // Aims at slot 2 of the top face; PlacedItemEntity.slot gives that slot's point, and the
        // entity must end up exactly there.
        PacketDistributor.sendToServer(new C2SPlaceItemPacket(pos, Direction.UP, PlacedItemEntity.slot(pos, Direction.UP, 2)));

        List<PlacedItemEntity> placed = placedOn(client.serverLevel(), pos);
        assertEquals(1, placed.size());
        assertEquals(PlacedItemEntity.slot(pos, Direction.UP, 2), placed.get(0).position());
        assertEquals(Items.STICK, placed.get(0).item().getItem());
        // Each survival placement takes one item from the hand: five sticks become 4.
        assertEquals(1, placed.get(0).item().getCount());
        assertEquals(4, client.getMainHandItem().getCount());
        QuestAPI.ExternalEvent event = QuestAPI.firedEvents().get(fired);
        assertEquals("phoenixcore:placed_item/placed", event.id());
        assertEquals("minecraft:stick", event.data().getString("item"));

        // Two more clicks on the now-taken slot 2 still place items, each going to the free slot
        // nearest the click, so the face reaches 3.
        PacketDistributor.sendToServer(new C2SPlaceItemPacket(pos, Direction.UP, PlacedItemEntity.slot(pos, Direction.UP, 2)));
        PacketDistributor.sendToServer(new C2SPlaceItemPacket(pos, Direction.UP, PlacedItemEntity.slot(pos, Direction.UP, 2)));
        assertEquals(3, placedOn(client.serverLevel(), pos).size());
        // A fourth item on the same face is refused: the count stays 3, the hand keeps 2, and the
        // action bar shows the limit message.
        PacketDistributor.sendToServer(new C2SPlaceItemPacket(pos, Direction.UP, PlacedItemEntity.slot(pos, Direction.UP, 0)));
        assertEquals(3, placedOn(client.serverLevel(), pos).size());
        assertEquals(2, client.getMainHandItem().getCount());
        assertEquals("Only 3 items fit on one side of a block.", client.getActionBarMessages().get(client.getActionBarMessages().size() - 1).getString());

        // Creative keeps the item; out of reach nothing is placed.
        client.setGameMode(GameType.CREATIVE);
        // In creative, a placement on the north face leaves the hand at 2.
        PacketDistributor.sendToServer(new C2SPlaceItemPacket(pos, Direction.NORTH, Vec3.atCenterOf(pos)));
        assertEquals(2, client.getMainHandItem().getCount());
        // Twenty blocks east is out of reach, so the south-face packet places nothing; the 4
        // counts the three top items plus the creative north one.
        client.setPos(pos.getX() + 20, pos.getY(), pos.getZ());
        PacketDistributor.sendToServer(new C2SPlaceItemPacket(pos, Direction.SOUTH, Vec3.atCenterOf(pos)));
        assertEquals(4, placedOn(client.serverLevel(), pos).size());
    }

    @Test
    void aPlacedItemSpinsGoesBackOnASneakingUseAndDropsWhenHitOrItsBlockGoes() {
        BlockPos pos = new BlockPos(50, 64, 50);
        ServerPlayer client = standBy(pos, new ItemStack(Items.STICK, 3));
        ServerLevel level = client.serverLevel();
        // Three packets fill slots 0 to 2 of the east face and use up all three sticks.
        for (int slot = 0; slot < 3; slot++) {
            PacketDistributor.sendToServer(new C2SPlaceItemPacket(pos, Direction.EAST, PlacedItemEntity.slot(pos, Direction.EAST, slot)));
        }
        List<PlacedItemEntity> placed = placedOn(level, pos);
        assertTrue(client.getMainHandItem().isEmpty());

        // Each plain use turns the item one step, so two uses give a spin of 2.
        client.interactOn(placed.get(0), MAIN_HAND);
        client.interactOn(placed.get(0), MAIN_HAND);
        assertEquals(2, placed.get(0).spin());

        // Sneaking turns the next use into taking the item back: the entity is removed and one
        // stick returns to the inventory.
        client.setShiftKeyDown(true);
        client.interactOn(placed.get(0), MAIN_HAND);
        assertTrue(placed.get(0).isRemoved());
        assertEquals(1, client.getInventory().items.stream().filter(s -> s.is(Items.STICK)).mapToInt(ItemStack::getCount).sum());

        client.attack(placed.get(1));
        assertTrue(placed.get(1).isRemoved());
        level.removeBlock(pos, false);
        // Twenty ticks give the item whose block is gone time to break; () -> true tells each tick
        // it has time left.
        for (int tick = 0; tick < 20; tick++) level.tick(() -> true);
        assertTrue(placed.get(2).isRemoved());
        // Two stick drops near the block centre are expected, one from the hit item and one from
        // the item whose block was removed; the taken-back stick went to the inventory instead.
        assertEquals(2, StreamSupport.stream(level.getAllEntities().spliterator(), false)
                .filter(e -> e instanceof ItemEntity drop && drop.getItem().is(Items.STICK) && drop.position().distanceToSqr(Vec3.atCenterOf(pos)) < 2).count());
    }

    @SuppressWarnings("unchecked")
    private static Matrix4f drawn(PlacedItemEntity entity) {
        // The cast is unchecked, hence the suppression; the instanceof check below confirms the
        // dispatcher chose PlacedItemRenderer.
        EntityRenderer<PlacedItemEntity> renderer = (EntityRenderer<PlacedItemEntity>) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
        assertTrue(renderer instanceof PlacedItemRenderer);
        // Calls the renderer directly with zero yaw and partial tick; the item renderer records
        // each draw, and the last record is the one this call made.
        renderer.render(entity, 0, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        List<ItemRenderer.Rendered> rendered = Minecraft.getInstance().getItemRenderer().rendered();
        ItemRenderer.Rendered last = rendered.get(rendered.size() - 1);
        assertEquals(ItemDisplayContext.FIXED, last.context());
        // The drawn stack must match the entity's item in item, count and components, drawn in the
        // FIXED display context.
        assertTrue(ItemStack.matches(entity.item(), last.stack()));
        return last.pose();
    }

    @Test
    void theRendererTurnsTheItemToItsFaceAndSpinAndScalesBlocksSmaller() {
        ServerLevel level = TestHost.boot().overworld();
        BlockPos pos = new BlockPos(60, 64, 60);
        PlacedItemEntity stick = PlacedItemEntity.create(level, new ItemStack(Items.STICK), Direction.UP, PlacedItemEntity.slot(pos, Direction.UP, 0));
        Matrix4f still = drawn(stick);
        // A unit x vector comes out 0.4 long, so a plain item is drawn at scale 0.4.
        assertEquals(0.4f, still.transformDirection(new Vector3f(1, 0, 0)).length(), 1e-5);
        Vector3f normal = still.transformDirection(new Vector3f(0, 0, 1)).normalize();
        // The item's z axis maps onto world y, so its flat side faces up on the top face.
        assertEquals(1f, Math.abs(normal.y), 1e-5, "the item lies flat on the top face");

        ServerPlayer client = standBy(pos, ItemStack.EMPTY);
        // One use spins the stick once; its x axis then lies 45 degrees from the unturned drawing,
        // so each spin step is 45 degrees.
        stick.interact(client, MAIN_HAND);
        Vector3f across = still.transformDirection(new Vector3f(1, 0, 0)).normalize();
        Vector3f turned = drawn(stick).transformDirection(new Vector3f(1, 0, 0)).normalize();
        assertEquals(Math.toRadians(45), across.angle(turned), 1e-5);

        PlacedItemEntity casing = PlacedItemEntity.create(level, new ItemStack(GTBlocks.HIGH_POWER_CASING.get()), Direction.NORTH, PlacedItemEntity.slot(pos, Direction.NORTH, 0));
        Matrix4f block = drawn(casing);
        // A block item is drawn at 0.3 rather than 0.4.
        assertEquals(0.3f, block.transformDirection(new Vector3f(1, 0, 0)).length(), 1e-5);
        assertEquals(1f, Math.abs(block.transformDirection(new Vector3f(0, 0, 1)).normalize().z), 1e-5, "it stands against the north face");
        assertEquals(0.15f, block.transformPosition(new Vector3f()).length(), 1e-5, "half its size out from the face");
    }
}
