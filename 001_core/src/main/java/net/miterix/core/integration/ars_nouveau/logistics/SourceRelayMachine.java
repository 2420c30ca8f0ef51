/*
 * Links tiered Source relays into wireless networks keyed by owning team and channel. On the
 * server each loaded relay registers in the static Channels registry and subscribes to a tick. On
 * each tick a sender pulls Source from adjacent endpoints and beams it to the receivers in its
 * group, losing a share that grows with distance or a dimension change, while a receiver pushes
 * its stored Source into its neighbours. The UI syncs channel, mode, receiver count and stored
 * Source, and builds a HUD whose slider and button feed back into setChannel and toggleSender.
 */
package net.miterix.core.integration.ars_nouveau.logistics;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.BooleanSyncValue;
import brachy.modularui.value.sync.IntSyncValue;
import brachy.modularui.value.sync.PanelSyncManager;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;
import com.gregtechceu.gtceu.api.machine.TieredMachine;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.hollingsworth.arsnouveau.client.particle.ParticleColor;
import com.hollingsworth.arsnouveau.client.particle.ParticleUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.miterix.core.integration.ars_nouveau.api.capability.ISourceProviderCapability;
import net.miterix.core.integration.ars_nouveau.api.machine.trait.NotifiableSourceContainer;
import net.miterix.core.util.PatternErrorUi;
import net.talmetro.wiki.ui.hud.Heroes;
import net.talmetro.wiki.ui.hud.HudModel;
import net.talmetro.wiki.ui.hud.HudTheme;
import net.talmetro.wiki.ui.hud.MachineHud;
import net.talmetro.wiki.util.TeamUtils;

import org.jetbrains.annotations.Nullable;

public class SourceRelayMachine extends TieredMachine implements ISourceProviderCapability, IMuiMachine {

    /**
     * Upper bound of the channel range; setChannel clamps every request into 1..MAX_CHANNEL.
     */
    public static final int MAX_CHANNEL = 99;

    /**
     * Loss fractions summed by lossTo: 3% flat, plus 1% per 1000 blocks in one dimension, or a
     * flat 25% extra across dimensions, capped at 60%. In one dimension the cap is reached only at
     * 57,000 blocks, since 0.03 + 57 × 0.01 = 0.6.
     */
    private static final float BASE_LOSS = 0.03F;
    private static final float LOSS_PER_KILOBLOCK = 0.01F;
    private static final float DIMENSION_LOSS = 0.25F;
    private static final float MAX_LOSS = 0.6F;

    @SaveField
    @SyncToClient
    private int channel = 1;

    @SaveField
    @SyncToClient
    private boolean sender = true;

    /**
     * Not saved; beam recounts it on each sender tick, and it is shown in the HUD only while
     * sending.
     */
    @SyncToClient
    private int linked = 0;

    /**
     * Capacity and per-tick rate both scale with tier, so tier 2 holds 8000 Source and moves up to
     * 2000 per tick.
     */
    private final NotifiableSourceContainer container;

    @Nullable
    private TickableSubscription tickSub;

    public SourceRelayMachine(BlockEntityCreationInfo info, int tier) {
        super(info, tier);
        this.container = attachTrait(new NotifiableSourceContainer(IO.BOTH, capacity(tier), rate(tier)));
    }

    public static int capacity(int tier) {
        return 4000 * tier;
    }

    public static int rate(int tier) {
        return 1000 * tier;
    }

    @Override
    public ISourceTile getSource() {
        return container;
    }

    public boolean isSender() {
        return sender;
    }

    public int getChannel() {
        return channel;
    }

    // Registry of loaded relays, grouped by owning team and channel.
    static final class Channels {

        /**
         * Record equality is by value, so a Key built fresh in on() finds the set stored by join
         * for the same team and channel.
         */
        private record Key(UUID team, int channel) {}

        /**
         * Forward map from group to members, with concurrent sets so membership can change while a
         * sender iterates a copy.
         */
        private static final Map<Key, Set<SourceRelayMachine>> RELAYS = new ConcurrentHashMap<>();
        /**
         * Reverse map from relay to the key it joined under, so leave can find the old group after
         * the relay's channel has changed.
         */
        private static final Map<SourceRelayMachine, Key> JOINED = new ConcurrentHashMap<>();

        static void join(SourceRelayMachine relay) {
            // Leaving first keeps a relay in at most one group when join is called again.
            leave(relay);
            Key key = new Key(relay.team(), relay.channel);
            RELAYS.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(relay);
            JOINED.put(relay, key);
        }

        static void leave(SourceRelayMachine relay) {
            Key old = JOINED.remove(relay);
            if (old == null) return;
            Set<SourceRelayMachine> set = RELAYS.get(old);
            if (set != null) {
                set.remove(relay);
                // Empty groups are dropped so the map does not keep keys for channels nobody uses.
                if (set.isEmpty()) RELAYS.remove(old);
            }
        }

        static List<SourceRelayMachine> on(SourceRelayMachine relay) {
            Set<SourceRelayMachine> set = RELAYS.get(new Key(relay.team(), relay.channel));
            // Returns a copy, so callers iterate a snapshot that later joins and leaves do not
            // affect.
            return set == null ? List.of() : new ArrayList<>(set);
        }
    }

    /**
     * Relays with no owner, or whose team lookup yields null, all share one fixed UUID and so form
     * a single group per channel.
     */
    UUID team() {
        UUID owner = getOwnerUUID();
        UUID team = owner == null ? null : TeamUtils.getTeamIdOrPlayerFallback(owner);
        return team == null ? new UUID(0, 0) : team;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registration and ticking happen only on the server, so the registry holds only
        // server-side machines.
        if (!isRemote()) {
            Channels.join(this);
            this.tickSub = subscribeServerTick(this.tickSub, this::tick);
        }
    }

    @Override
    public void onUnload() {
        super.onUnload();
        // Removes the relay from its group, so beam no longer finds it as a receiver.
        Channels.leave(this);
    }

    public void setChannel(int next) {
        // For example, 0 becomes 1 and 150 becomes 99, and an unchanged result returns early
        // without resyncing.
        int clamped = Math.max(1, Math.min(MAX_CHANNEL, next));
        if (clamped == channel) return;
        Channels.leave(this);
        // The channel must be set before join, because join reads relay.channel to build the new
        // key.
        this.channel = clamped;
        Channels.join(this);
        markDirty();
    }

    public void toggleSender() {
        this.sender = !this.sender;
        markDirty();
    }

    /**
     * Marks both synced fields dirty for clients and flags the block entity for saving.
     */
    private void markDirty() {
        getSyncDataHolder().markClientSyncFieldDirty("channel");
        getSyncDataHolder().markClientSyncFieldDirty("sender");
        setChanged();
    }

    private void tick() {
        // Beaming and pushing touch other machines and the registry, so they run only on a
        // ServerLevel.
        if (!(getLevel() instanceof ServerLevel level) || isRemote()) return;
        if (sender) {
            drawFromNeighbours(level);
            beam(level);
        } else {
            giveToNeighbours(level);
        }
    }

    private void drawFromNeighbours(ServerLevel level) {
        // The pull is bounded by free space and by the tier rate: a tier 1 relay holding 3500 of
        // 4000 can take 500 this tick.
        int room = Math.min(container.getMaxSource() - container.getSource(), rate(tier));
        if (room <= 0) return;
        for (Direction side : Direction.values()) {
            if (room <= 0) break;
            SourceEndpoint ep = SourceEndpoint.find(level, getBlockPos().relative(side));
            if (ep == null || !ep.canGive()) continue;
            // Each request is capped by what the neighbour holds, and sides are tried in
            // Direction.values() order until room runs out.
            int taken = ep.give(Math.min(room, ep.stored()));
            if (taken > 0) {
                container.addSource(taken);
                room -= taken;
            }
        }
    }

    private void giveToNeighbours(ServerLevel level) {
        // The push budget is bounded by the stored amount and the tier rate, in the same way as
        // drawFromNeighbours.
        int budget = Math.min(container.getSource(), rate(tier));
        if (budget <= 0) return;
        for (Direction side : Direction.values()) {
            if (budget <= 0) break;
            SourceEndpoint ep = SourceEndpoint.find(level, getBlockPos().relative(side));
            if (ep == null || !ep.canTake()) continue;
            // Each offer is capped by the neighbour's free space, and the container is debited
            // only by what it accepted.
            int put = ep.take(Math.min(budget, ep.space()));
            if (put > 0) {
                container.removeSource(put);
                budget -= put;
            }
        }
    }

    private float lossTo(SourceRelayMachine other) {
        // Without both levels the loss defaults to the cap.
        if (other.getLevel() == null || getLevel() == null) return MAX_LOSS;
        float loss = BASE_LOSS;
        if (other.getLevel().dimension() != getLevel().dimension()) {
            loss += DIMENSION_LOSS;
        } else {
            // This is the straight-line distance between the two blocks: 2000 blocks gives 0.03 +
            // 2 × 0.01 = 0.05.
            double blocks = Math.sqrt(other.getBlockPos().distSqr(getBlockPos()));
            loss += (float) (blocks / 1000.0) * LOSS_PER_KILOBLOCK;
        }
        return Math.min(MAX_LOSS, loss);
    }

    private void beam(ServerLevel level) {
        List<SourceRelayMachine> receivers = new ArrayList<>();
        for (SourceRelayMachine other : Channels.on(this)) {
            // Only other relays in receiving mode with a level count as receivers.
            if (other == this || other.sender || other.isRemote() || other.getLevel() == null) continue;
            receivers.add(other);
        }

        // Resyncs linked only when the count changes.
        if (receivers.size() != linked) {
            linked = receivers.size();
            getSyncDataHolder().markClientSyncFieldDirty("linked");
        }

        int budget = Math.min(container.getSource(), rate(tier));
        if (budget <= 0 || receivers.isEmpty()) return;

        // Emptiest receivers first.
        receivers.sort(Comparator.comparingDouble(
                r -> (double) r.container.getSource() / Math.max(1, r.container.getMaxSource())));

        // Game time drives the particle throttle below.
        long now = level.getGameTime();
        for (SourceRelayMachine target : receivers) {
            if (budget <= 0) break;
            float loss = lossTo(target);
            int space = target.container.getMaxSource() - target.container.getSource();
            if (space <= 0) continue;

            // This asks for enough that the delivered part after loss fills the target's space,
            // for example about 1000 for 950 space at 5% loss. The request is further capped by
            // the budget and by the rate of the lower tier of the pair.
            int room = Math.min(budget, Math.min(
                    rate(Math.min(tier, target.tier)),
                    (int) Math.ceil(space / (1.0F - loss))));
            if (room <= 0) continue;

            int taken = container.removeSource(room);
            // Stops when this relay's container gives nothing back.
            if (taken <= 0) break;

            // The sender is debited the full amount taken, and the delivered part is rounded down,
            // so 1000 taken at 5% loss delivers 950 and the other 50 is lost.
            int delivered = target.container.addSource((int) Math.floor(taken * (1.0F - loss)));
            budget -= taken;

            // Particles show at most once every 20 ticks per target, and only when both relays are
            // in the same level.
            if (delivered > 0 && now % 20 == 0 && target.getLevel() == level) {
                BlockPos from = getBlockPos();
                BlockPos to = target.getBlockPos();
                ParticleUtil.spawnFollowProjectile(level, from, to, ParticleColor.defaultParticleColor());
            }
        }
    }

    /**
     * Action ids passed to the HUD slider and button and routed back through hudAction.
     */
    private static final int ID_CHANNEL = 1;
    private static final int ID_MODE = 2;

    private void hudAction(int id, int value) {
        if (id == ID_CHANNEL) setChannel(value);
        if (id == ID_MODE) toggleSender();
    }

    @Override
    public ModularPanel<?> buildUI(PosGuiData data, PanelSyncManager syncManager, UISettings settings) {
        // On the client the value is written directly, while on the server it goes through
        // setChannel or toggleSender so the registry and save state stay consistent.
        syncManager.syncValue("channel", 0, new IntSyncValue(() -> channel, v -> {
            if (isRemote()) channel = v;
            else setChannel(v);
        }));
        syncManager.syncValue("sender", 0, new BooleanSyncValue(() -> sender, v -> {
            if (isRemote()) sender = v;
            else if (v != sender) toggleSender();
        }));
        // Receiver count and stored Source are display-only; they are applied on the client and
        // ignored from the client on the server.
        syncManager.syncValue("linked", 0, new IntSyncValue(() -> linked, v -> {
            if (isRemote()) linked = v;
        }));
        syncManager.syncValue("source", 0, new IntSyncValue(container::getSource, v -> {
            if (isRemote()) container.setSource(v);
        }));
        return PatternErrorUi.with(this, syncManager, MachineHud.build(this, data, syncManager, settings,
                this::hudAction, this::hudModel));
    }

    private HudModel hudModel() {
        int capacity = container.getMaxSource();
        // The tier indexes GTValues.VNF for the title's voltage name.
        return HudModel.of(GTValues.VNF[tier] + " Source Relay")
                .theme(HudTheme.DATA)
                .formed(() -> true)
                .hero(Heroes.arcGauge(
                        () -> (float) container.getSource() / Math.max(1, capacity),
                        0xFFB070FF), 38)
                .badge(() -> sender
                        ? new HudModel.Badge("SENDING", 0xFFB08CFF)
                        : new HudModel.Badge("RECEIVING", 0xFF00E5CC))
                .subtitle(() -> "channel " + channel + (sender ? ", " + linked + " receiver(s) linked" : ""))
                .cells(() -> {
                    var cells = new java.util.ArrayList<HudModel.Cell>();
                    // The literal 99 matches MAX_CHANNEL.
                    cells.add(HudModel.cell("CHANNEL", String.valueOf(channel), "of 99", 0xFFFFC44D));
                    cells.add(HudModel.cell("SOURCE",
                            String.format(Locale.ROOT, "%,d", container.getSource()),
                            "of " + String.format(Locale.ROOT, "%,d", capacity), 0xFFB08CFF));
                    cells.add(HudModel.cell("RATE",
                            String.format(Locale.ROOT, "%,d /t", rate(tier)),
                            "per tick", 0xFF00E5CC));
                    // Only senders track linked receivers, so receivers show a dash.
                    cells.add(HudModel.cell("LINKED",
                            sender ? String.valueOf(linked) : "-",
                            sender ? "receivers on this channel" : "senders send to you", 0xFF33FF88));
                    return cells;
                })
                .bars(() -> java.util.List.of(new HudModel.Bar("Source",
                        (float) container.getSource() / Math.max(1, capacity),
                        String.format(Locale.ROOT, "%,d / %,d", container.getSource(), capacity),
                        0xFFB08CFF)))
                .slider("CHANNEL", ID_CHANNEL, () -> channel, 1, MAX_CHANNEL, null, "")
                .button(() -> sender ? "MODE: SENDING (click to receive)" : "MODE: RECEIVING (click to send)",
                        ID_MODE, 0xFFB08CFF, () -> true)
                .notes(() -> java.util.List.of(HudModel.line(String.format(Locale.ROOT,
                        "Costs %.0f%% plus %.0f%% per 1,000 blocks, and %.0f%% more across dimensions.",
                        BASE_LOSS * 100, LOSS_PER_KILOBLOCK * 100, DIMENSION_LOSS * 100), 0xFF6A9BAA)));
    }
}
