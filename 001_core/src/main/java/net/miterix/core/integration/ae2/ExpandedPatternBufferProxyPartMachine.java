package net.miterix.core.integration.ae2;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.integration.ae2.machine.MEPatternBufferProxyPartMachine;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

/**
 * Proxy for the expanded pattern buffer: each proxy gets a configurable <b>priority</b>
 * (higher pulls first) and a <b>slot range</b> it is allowed to use (default full range, cycleable).
 *
 * <p>Configure via the screwdriver: right-click cycles the slot range, shift+right-click cycles
 * the priority (0-9).
 */
public class ExpandedPatternBufferProxyPartMachine extends MEPatternBufferProxyPartMachine {

    /** Range options cycled by a bare screwdriver click. The first entry is the full range and the default. */
    public static final int[][] RANGES = {
            {0, 71}, {0, 23}, {24, 47}, {48, 71}, {0, 35}, {36, 71}
    };

    /**
     * Ranges 0-9. Only a strictly higher priority holds a slot against this proxy, so equal
     * priorities never block each other.
     */
    @SaveField
    @SyncToClient
    private int priority = 0;

    /** Index into {@link #RANGES}; 0 = full range (default). */
    @SaveField
    @SyncToClient
    private int rangeIndex = 0;

    public ExpandedPatternBufferProxyPartMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    public int getPriority() {
        return priority;
    }

    /** Whether the slot index lies within this proxy's selected range. */
    public boolean allows(int slot) {
        // floorMod keeps a saved index outside 0-5 inside RANGES. Both bounds are inclusive, so
        // {24, 47} admits 24 slots.
        int[] range = RANGES[Math.floorMod(this.rangeIndex, RANGES.length)];
        return slot >= range[0] && slot <= range[1];
    }

    @Override
    protected InteractionResult onScrewdriverClick(ExtendedUseOnContext context) {
        Player player = context.getPlayer();
        // Without a player, the base class handles the click.
        if (player == null) return super.onScrewdriverClick(context);
        // Settings change on the server only. The client just reports success.
        if (!isRemote()) {
            if (player.isCrouching()) {
                // Wraps from 9 back to 0.
                this.priority = (this.priority + 1) % 10;
                player.displayClientMessage(Component.translatable(
                        "gui.phoenixcore.expanded_proxy.priority", this.priority), true);
            } else {
                // Wraps back to index 0, the full range.
                this.rangeIndex = (this.rangeIndex + 1) % RANGES.length;
                int[] range = RANGES[this.rangeIndex];
                // Slot numbers are shown 1-based, so {24, 47} reads as 25-48.
                player.displayClientMessage(Component.translatable(
                        "gui.phoenixcore.expanded_proxy.slots", range[0] + 1, range[1] + 1), true);
            }
        }
        return InteractionResult.sidedSuccess(isRemote());
    }
}
