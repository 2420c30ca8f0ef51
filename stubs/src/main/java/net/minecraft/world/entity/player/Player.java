package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in: a player with an inventory. */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    /** The menu the player has open; null while none is (the stand-in keeps no menu of the player's own inventory). */
    public AbstractContainerMenu containerMenu;
    private final Abilities abilities = new Abilities();

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Throws the stack into the world at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public boolean isCreative() {
        // Always false here, even with instabuild on; vanilla answers from the game mode.
        return false;
    }

    @Override
    public boolean isSpectator() {
        return false;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public boolean mayBuild() {
        return abilities.mayBuild;
    }

    /** Whether the player may change blocks at the position; the stand-in world has no protected spawn. */
    public boolean mayInteract(Level level, BlockPos pos) {
        return true;
    }

    /** The player uses an entity with the item in {@code hand}, as the server does on the client's interact packet. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }

    /** The player hits an entity, as the server does on the client's attack packet. */
    public void attack(Entity target) {
        // A flat 1 damage here; vanilla scales the hit by attack damage, cooldown and
        // enchantments.
        if (target.isAttackable() && !target.skipAttackInteraction(this)) target.hurt(new DamageSource(this), 1.0f);
    }

    /** Sneaking: a use on a block with an item in hand goes to the item, past the block. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /** Whether the player may run commands of the given permission level; none on the client's side. */
    public boolean hasPermissions(int level) {
        return false;
    }

    /** Closes the open menu. */
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    /** A message in the chat, or over the hotbar when {@code actionBar}; the player's side shows it. */
    public void displayClientMessage(Component message, boolean actionBar) {}
}
