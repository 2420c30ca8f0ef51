package net.miterix.core.common.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An item shown against a block face. {@link #slot} gives the world positions of the
 * {@code SLOT_COUNT} surface slots on a face.
 *
 * <p>Interaction: an empty-handed right-click cycles the 8-step spin; shift-right-click returns
 * the item to the player; attacking drops the item (or just removes it in creative).
 */
public class PlacedItemEntity extends Entity {

    /**
     * Item, face and spin are synched data, so changes made on the server reach clients and, for
     * item and face, rebuild the box there.
     */
    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.defineId(PlacedItemEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<Integer> FACE =
            SynchedEntityData.defineId(PlacedItemEntity.class, EntityDataSerializers.INT);
    /**
     * Spin stays in 0..7 because interact wraps it with % 8, so 7 steps back to 0.
     */
    private static final EntityDataAccessor<Integer> SPIN =
            SynchedEntityData.defineId(PlacedItemEntity.class, EntityDataSerializers.INT);

    /** Display sizes for block items and for other items. */
    public static final float BLOCK_SCALE = 0.3f;
    public static final float ITEM_SCALE = 0.4f;

    public PlacedItemEntity(EntityType<? extends PlacedItemEntity> type, Level level) {
        super(type, level);
        // Moving skips block collision, so the entity can sit on the face plane with part of its
        // box inside the block.
        this.noPhysics = true;
    }

    /**
     * Creates and positions an entity for {@code stack} on {@code face} at {@code hit}.
     * Does not spawn it — the caller adds it to the level.
     */
    public static PlacedItemEntity create(Level level, ItemStack stack, Direction face, Vec3 hit) {
        var entity = new PlacedItemEntity(PhoenixEntities.PLACED_ITEM.get(), level);
        entity.entityData.set(ITEM, stack);
        entity.entityData.set(FACE, face.get3DDataValue());
        entity.setPos(hit);
        // Pitch turns the item along the normal: -90 looks up on UP, 90 looks down on DOWN, and 0
        // on side faces.
        entity.setXRot(face == Direction.UP ? -90f : face == Direction.DOWN ? 90f : 0f);
        // Yaw comes from the 2D index (SOUTH 0, WEST 1, NORTH 2, EAST 3), so EAST gives 3 * 90 =
        // 270. Vertical faces keep yaw 0.
        entity.setYRot(face.getAxis().isHorizontal() ? face.get2DDataValue() * 90f : 0f);
        return entity;
    }

    /** Surface slots as {@code [across, up]} normalized offsets (0..1, 0.5 centered). */
    private static final double[][] SLOTS = {{0.5, 0.7}, {0.28, 0.3}, {0.72, 0.3}};

    public static final int SLOT_COUNT = SLOTS.length;

    /** World position for {@code slot} on {@code face} of the block at {@code block}. */
    public static Vec3 slot(BlockPos block, Direction face, int slot) {
        // slot must be 0..SLOT_COUNT-1; anything else throws ArrayIndexOutOfBoundsException.
        double across = SLOTS[slot][0];
        double up = SLOTS[slot][1];
        // The block centre pushed half a block along the normal is the centre of the face.
        Vec3 origin = new Vec3(block.getX() + 0.5, block.getY() + 0.5, block.getZ() + 0.5)
                .add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        Vec3 right;
        Vec3 upward;
        if (face.getAxis().isHorizontal()) {
            // Counter-clockwise of the face is the viewer's right when looking at that face.
            Direction r = face.getCounterClockWise();
            right = new Vec3(r.getStepX(), 0, r.getStepZ());
            upward = new Vec3(0, 1, 0);
        } else {
            right = new Vec3(1, 0, 0);
            // On UP, -Z counts as up, so slot 0 sits toward the north edge; DOWN mirrors this.
            upward = face == Direction.UP ? new Vec3(0, 0, -1) : new Vec3(0, 0, 1);
        }
        // Example, NORTH face of block (0,0,0): origin (0.5, 0.5, 0), right (-1, 0, 0); slot 1
        // (0.28, 0.3) gives (0.72, 0.3, 0).
        return origin.add(right.scale(across - 0.5)).add(upward.scale(up - 0.5));
    }

    /** The item on display. */
    public ItemStack item() {
        return this.entityData.get(ITEM);
    }

    /** The block face this is mounted on. */
    public Direction face() {
        return Direction.from3DDataValue(this.entityData.get(FACE));
    }

    /** The spin as an 8-step value on the face plane. */
    public int spin() {
        return this.entityData.get(SPIN);
    }

    /** Whether the display item is a block (gets the smaller scale). */
    public boolean isBlock() {
        return this.item().getItem() instanceof BlockItem;
    }

    /** The display scale for the current item. */
    public float scale() {
        return isBlock() ? BLOCK_SCALE : ITEM_SCALE;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(ITEM, ItemStack.EMPTY);
        builder.define(FACE, Direction.UP.get3DDataValue());
        builder.define(SPIN, 0);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Item or face changing alters the bounding box.
        if (key == ITEM || key == FACE) {
            this.refreshDimensions();
        }
    }

    /**
     * Cube of the display scale on the face. Blocks push the box out by half its size so it
     * sits in front of the face; other items sit just off the face plane.
     */
    @Override
    protected AABB makeBoundingBox() {
        Vec3 p = this.position();
        Direction face = this.face();
        double half = scale() * 0.5;
        // Example: a block item has half 0.15 and lift 0.15, so its 0.3 box runs from the face
        // plane outward. Another item has half 0.2 and lift 0.03, so its 0.4 box reaches 0.17 into
        // the block and 0.23 out.
        double lift = isBlock() ? half : 0.03;
        Vec3 centre = p.add(face.getStepX() * lift, face.getStepY() * lift, face.getStepZ() * lift);
        return new AABB(centre.x - half, centre.y - half, centre.z - half,
                centre.x + half, centre.y + half, centre.z + half);
    }

    @Override
    public void tick() {
        super.tick();
        // This runs on the server only, once every 20 ticks.
        if (!this.level().isClientSide && this.tickCount % 20 == 0) {
            // If the backing block is gone the item drops back.
            Vec3 into = this.position().subtract(face().getStepX() * 0.05, face().getStepY() * 0.05, face().getStepZ() * 0.05);
            // An empty item also counts, so an entity loaded without an item removes itself.
            if (this.item().isEmpty() || this.level().getBlockState(BlockPos.containing(into)).isAir()) {
                drop();
            }
        }
    }

    private void drop() {
        if (!this.item().isEmpty()) {
            // The copy keeps the dropped entity from sharing the stack held in synched data.
            this.spawnAtLocation(this.item().copy());
        }
        this.discard();
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Main hand only, so one click does not act a second time for the off hand.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        // Shift is checked before the empty-hand rule, so taking the item back works whatever the
        // player holds.
        if (player.isShiftKeyDown()) {
            if (!this.level().isClientSide) {
                // Creative players get nothing back, but the entity is still removed.
                if (!player.isCreative()) {
                    ItemStack back = this.item().copy();
                    if (!player.getInventory().add(back)) {
                        // If the inventory is full, the item drops at the player instead of being
                        // lost.
                        player.drop(back, false);
                    }
                }
                this.discard();
            }
            // SUCCESS on the client swings the arm, and the server reports CONSUME.
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        // Only an empty hand spins the item.
        if (!player.getMainHandItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!this.level().isClientSide) {
            // Only the server writes SPIN; synched data carries it to clients.
            this.entityData.set(SPIN, (this.spin() + 1) % 8);
        }
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    @Override
    public boolean skipAttackInteraction(Entity attacker) {
        if (attacker instanceof Player player) {
            if (!this.level().isClientSide) {
                if (player.isCreative()) {
                    this.discard();
                } else {
                    drop();
                }
            }
            // Returning true marks the attack as handled, so no damage step follows.
            return true;
        }
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // It is never damaged; removal happens only through attack, shift-click or the
        // backing-block check.
        return false;
    }

    @Override
    public boolean isPickable() {
        // Needed for the crosshair to target it for interact and attack.
        return true;
    }

    @Override
    public boolean isAttackable() {
        return true;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // An absent Item tag, which is how an empty stack is saved, fails to parse and leaves ITEM
        // at EMPTY. The next check in tick() then discards it.
        ItemStack.parse(this.registryAccess(), tag.getCompound("Item")).ifPresent(s -> this.entityData.set(ITEM, s));
        // A missing Face or Spin tag reads as 0.
        this.entityData.set(FACE, tag.getInt("Face"));
        this.entityData.set(SPIN, tag.getInt("Spin"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Empty stacks are skipped, so loading keeps the EMPTY default for them.
        if (!this.item().isEmpty()) {
            tag.put("Item", this.item().save(this.registryAccess()));
        }
        tag.putInt("Face", this.entityData.get(FACE));
        tag.putInt("Spin", this.spin());
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity) {
        return new ClientboundAddEntityPacket(this, entity);
    }
}
