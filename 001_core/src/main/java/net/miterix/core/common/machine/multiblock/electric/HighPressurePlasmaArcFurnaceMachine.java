package net.miterix.core.common.machine.multiblock.electric;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.ConditionalSubscriptionHandler;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.miterix.core.client.fx.RiftFX;
import net.miterix.core.common.machine.multiblock.ScreenUse;
import net.miterix.core.common.machine.multiblock.Shield;
import net.miterix.core.common.machine.multiblock.electric.plasma.PlasmaRing;
import net.miterix.core.common.machine.multiblock.electric.plasma.S2CPlasmaRingPacket;

import org.jetbrains.annotations.Nullable;

/**
 * The High-Pressure Plasma Arc Furnace. Its recipes start only while its containment shield is up. Locking the
 * containment ring (every coil in phase) raises the shield to {@link PlasmaRing#shieldPercent} of
 * {@link Shield#MAX_HEALTH}; the shield wears a point a tick while the furnace works, and once spent the coils must
 * cool before the ring can lock again. An empty-hand sneak-click opens the ring.
 */
public class HighPressurePlasmaArcFurnaceMachine extends WorkableElectricMultiblockMachine {
    /** Ticks the coils cool for once the shield is spent. */
    public static final int COOLDOWN = 600;

    /** What a tune did: the line for the player, and whether it locked the ring. */
    public record RingResult(String message, boolean solved) {}

    @SaveField
    private int ringState;
    @SaveField
    private int ringPar;
    @SaveField
    private int ringMoves;
    @SaveField
    private int ringSolves;
    @SaveField
    @SyncToClient
    private Shield.ShieldTypes shieldType = Shield.ShieldTypes.NONE;
    @SaveField
    @SyncToClient
    private int shieldHealth;
    @SaveField
    private int shieldCooldown;

    private final ConditionalSubscriptionHandler coolHandler =
            new ConditionalSubscriptionHandler(this, this::cool, () -> shieldCooldown > 0);

    public HighPressurePlasmaArcFurnaceMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    @Nullable
    public static HighPressurePlasmaArcFurnaceMachine at(Level level, BlockPos pos) {
        return MetaMachine.getMachine(level, pos) instanceof HighPressurePlasmaArcFurnaceMachine m ? m : null;
    }

    /** No plasma hatch or catalyst is named for the furnace, so its own modifier leaves the recipe as it is. */
    public static ModifierFunction recipeModifier(MetaMachine machine, GTRecipe recipe) {
        return ModifierFunction.IDENTITY;
    }

    public int getRingState() {
        return ringState;
    }

    public int getRingPar() {
        return ringPar;
    }

    public int getRingMoves() {
        return ringMoves;
    }

    public int getRingSolves() {
        return ringSolves;
    }

    public Shield.ShieldTypes getShieldType() {
        return shieldType;
    }

    public int getShieldHealth() {
        return shieldHealth;
    }

    public int getShieldCooldownTimer() {
        return shieldCooldown;
    }

    /** How far the rift in front of the furnace has opened: as the raised shield wears, 0 to 1. */
    public float riftGrowth() {
        return shieldType == Shield.ShieldTypes.NORMAL ? 1f - shieldHealth / (float) Shield.MAX_HEALTH : 0f;
    }

    @Override
    public void formStructure(String name) {
        super.formStructure(name);
        if (ringPar == 0) ringReset();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        coolHandler.initialize(getLevel());
        if (getLevel() != null && getLevel().isClientSide) RiftFX.add(this);
    }

    @Override
    public void onUnload() {
        if (getLevel() != null && getLevel().isClientSide) RiftFX.remove(this);
        super.onUnload();
    }

    /** Tunes one coil; a lock raises the shield, by how close to par it came, and scrambles a new ring. */
    public RingResult ringTune(int cell) {
        if (cell < 0 || cell >= PlasmaRing.CELLS) return new RingResult("", false);
        if (shieldType == Shield.ShieldTypes.NORMAL) return new RingResult("The shield is already up.", false);
        if (shieldCooldown > 0) return new RingResult("The coils are still cooling.", false);
        ringState = PlasmaRing.tune(ringState, cell);
        ringMoves++;
        if (!PlasmaRing.locked(ringState)) return new RingResult("", false);
        int percent = PlasmaRing.shieldPercent(ringMoves, ringPar);
        String grade = PlasmaRing.grade(ringMoves, ringPar);
        setShield(Shield.ShieldTypes.NORMAL, Shield.MAX_HEALTH * percent / 100);
        ringSolves++;
        ringReset();
        return new RingResult(grade + ": the shield rises to " + percent + "%.", true);
    }

    /** A fresh scramble of the ring, harder with each lock. */
    public void ringReset() {
        PlasmaRing.Pattern p = PlasmaRing.generate(getBlockPos().asLong() * 31 + ringSolves * 7919L + ringMoves, ringSolves);
        ringState = p.state();
        ringPar = p.par();
        ringMoves = 0;
    }

    private void setShield(Shield.ShieldTypes type, int health) {
        shieldType = type;
        shieldHealth = health;
        getSyncDataHolder().markClientSyncFieldDirty("shieldType");
        getSyncDataHolder().markClientSyncFieldDirty("shieldHealth");
    }

    private void cool() {
        if (shieldCooldown > 0) shieldCooldown--;
        coolHandler.updateSubscription();
    }

    @Override
    public InteractionResult onUse(ExtendedUseOnContext context) {
        if (isFormed() && context.getPlayer().isShiftKeyDown() && ScreenUse.opens(context.getItemInHand())) {
            if (context.getPlayer() instanceof ServerPlayer player) {
                S2CPlasmaRingPacket.send(player, S2CPlasmaRingPacket.of(this, true, "", false));
            }
            return InteractionResult.sidedSuccess(isRemote());
        }
        return super.onUse(context);
    }

    /** Recipes start only while the shield is up. */
    @Override
    public boolean beforeWorking(@Nullable GTRecipe recipe) {
        return shieldType == Shield.ShieldTypes.NORMAL && super.beforeWorking(recipe);
    }

    /** Work wears the shield; a spent shield stops the recipe and the coils start to cool. */
    @Override
    public boolean onWorking() {
        if (shieldType != Shield.ShieldTypes.NORMAL) return false;
        if (shieldHealth > 1) {
            shieldHealth--;
            if (shieldHealth % 20 == 0) getSyncDataHolder().markClientSyncFieldDirty("shieldHealth");
            return super.onWorking();
        }
        setShield(Shield.ShieldTypes.DECAYED, 0);
        shieldCooldown = COOLDOWN;
        coolHandler.updateSubscription();
        return false;
    }
}
