/*
 * Multiblock controller that, while formed, runs a server-side loop each tick. The loop draws an
 * upkeep from the input energy hatches, eats one item at a time from the input buses, queues sculk
 * and rarer drops for the output buses, and pushes energy into the output hatches in proportion to
 * how many item kinds it remembers. Growth (xp and level), hunger, the remembered item ids and a
 * starvation counter are the shared state. Running out of hunger for long enough costs a level and
 * half the memory. The doubles and the id set are working copies: load() restores them once from
 * the saved fields, and publish() writes them back each tick.
 */
package net.miterix.core.common.machine.multiblock.cortex;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.ConditionalSubscriptionHandler;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableItemStackHandler;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.common.machine.multiblock.ScreenUse;

public class SculkCortexMachine extends MultiblockControllerMachine {

    public static final int MAX_LEVEL = 8;

    /**
     * This is the hunger lost per powered tick; an unpowered tick loses three times as much
     * (0.06), so a full 100 lasts 5000 powered ticks.
     */
    private static final double HUNGER_DRAIN = 0.02;
    /**
     * Counts consecutive ticks spent at zero hunger before a wither happens.
     */
    private static final int WITHER_AFTER = 600;
    /**
     * Digestion pauses once this many output stacks are waiting; one meal can queue up to three
     * stacks, so the queue can reach 14.
     */
    private static final int MAX_PENDING = 12;

    @SaveField
    @SyncToClient
    private int level;

    /**
     * Saved and synced form of xp, scaled by ten and rounded in publish; 6.5 xp is stored as 65.
     */
    @SaveField
    @SyncToClient
    private int xpX10;

    /**
     * Hunger scaled by ten; 600 matches the 60.0 starting value of the working hunger field.
     */
    @SaveField
    @SyncToClient
    private int hungerX10 = 600;

    @SaveField
    @SyncToClient
    private int withers;

    @SaveField
    @SyncToClient
    private boolean lit;

    /**
     * Remembered item ids joined with semicolons, the only saved form of the engram set; it is
     * rebuilt after every change to the set.
     */
    @SaveField
    private String engramData = "";

    @SyncToClient
    private int engramCount;

    @SyncToClient
    private String lastLearned = "";

    @SyncToClient
    private int digested;

    @SyncToClient
    private boolean starving;

    @SyncToClient
    private boolean powered = true;

    @SyncToClient
    private int energyUse;

    @SyncToClient
    private int emitting;

    /**
     * These are working copies of xpX10 and hungerX10; load() overwrites them on the first tick,
     * so the saved values win over these defaults.
     */
    private double xp;
    private double hunger = 60.0D;
    /**
     * load() sets this so the saved fields are parsed only once per instance.
     */
    private boolean loaded;
    /**
     * Ticks left before the next item may be eaten; digest sets it and every tick counts it down.
     */
    private int cooldown;
    /**
     * Counts consecutive ticks with hunger at zero; any tick with hunger above zero resets it, and
     * so does wither.
     */
    private int starve;

    /**
     * Insertion order is kept, so wither's every-other pick and the joined string follow the order
     * in which items were learned.
     */
    private final Set<String> engrams = new LinkedHashSet<>();
    /**
     * Output stacks waiting for room in the output buses, oldest first.
     */
    private final Deque<ItemStack> pending = new ArrayDeque<>();

    private final ConditionalSubscriptionHandler tickHandler;

    public SculkCortexMachine(BlockEntityCreationInfo info) {
        super(info);
        // The tick callback stays subscribed only while isFormed() holds; forming and invalidating
        // call updateSubscription to re-check it.
        this.tickHandler = new ConditionalSubscriptionHandler(this, this::cortexTick, this::isFormed);
    }

    /**
     * Xp needed to leave a level: 40 at level 0, 104 at level 1 (40*2*1.3) and 192 at level 2.
     */
    public static double xpToNext(int level) {
        return 40.0D * (level + 1) * (1.0D + 0.30D * level);
    }

    /**
     * Number of distinct item ids that can be remembered: 4 at level 0, rising to 36 at MAX_LEVEL.
     */
    public static int capacity(int level) {
        return 4 + 4 * level;
    }

    /**
     * EU drawn per powered tick: 256 at level 0 and 1024 at level 3, before fitToHatches caps it.
     */
    private static long upkeep(int level) {
        return 256L * (1 + level);
    }

    /**
     * Splitting on ';' skips empty pieces, so an empty engramData gives an empty set.
     */
    private void load() {
        if (loaded) return;
        loaded = true;
        xp = xpX10 / 10.0D;
        hunger = hungerX10 / 10.0D;
        engrams.clear();
        if (!engramData.isEmpty()) {
            for (String s : engramData.split(";")) if (!s.isEmpty()) engrams.add(s);
        }
    }

    public int level() {
        return level;
    }
    public double xp() {
        return xpX10 / 10.0D;
    }
    public double hunger() {
        return hungerX10 / 10.0D;
    }
    public int withers() {
        return withers;
    }
    public boolean lit() {
        return lit;
    }
    public int engramCount() {
        return engramCount;
    }
    public int capacity() {
        return capacity(level);
    }
    public String lastLearned() {
        return lastLearned;
    }
    public int digested() {
        return digested;
    }
    public boolean starving() {
        return starving;
    }
    public boolean powerOk() {
        return powered;
    }
    public int energyUse() {
        return energyUse;
    }
    public int emitting() {
        return emitting;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        tickHandler.initialize(getLevel());
    }

    @Override
    public void onUnload() {
        tickHandler.unsubscribe();
        super.onUnload();
    }

    @Override
    public void formStructure(String substructureName) {
        super.formStructure(substructureName);
        // The set of parts changes when the structure forms or breaks, so the cached hatch and bus
        // lists are dropped and rescanned on next use.
        hatchCacheClear();
        tickHandler.updateSubscription();
    }

    @Override
    public void invalidateStructure(String substructureName) {
        super.invalidateStructure(substructureName);
        hatchCacheClear();
        tickHandler.updateSubscription();
    }

    private final EnumMap<IO, List<IEnergyContainer>> energyCache = new EnumMap<>(IO.class);
    private final EnumMap<IO, List<ItemBusPartMachine>> busCache = new EnumMap<>(IO.class);

    private void hatchCacheClear() {
        energyCache.clear();
        busCache.clear();
    }

    private List<IEnergyContainer> energyHatches(IO io) {
        List<IEnergyContainer> cached = energyCache.get(io);
        if (cached == null) {
            energyCache.put(io, cached = scanEnergyHatches(io));
        }
        return cached;
    }

    /**
     * Collects every EU handler that is an energy container, taken from the recipe handler lists
     * valid for the given direction across all parts.
     */
    private List<IEnergyContainer> scanEnergyHatches(IO io) {
        List<IEnergyContainer> found = new ArrayList<>();
        for (MultiblockPartMachine part : getParts()) {
            for (var list : part.getRecipeHandlers()) {
                if (!list.isValid(io)) continue;
                for (var h : list.getCapability(EURecipeCapability.CAP)) {
                    if (h instanceof IEnergyContainer c) found.add(c);
                }
            }
        }
        return found;
    }

    private long inputCapacity() {
        long total = 0;
        for (IEnergyContainer c : energyHatches(IO.IN)) total += c.getEnergyCapacity();
        return total;
    }

    // Never ask for more than three quarters of what the input hatches can hold.
    private long fitToHatches(long wanted) {
        long cap = inputCapacity();
        // Hatches holding 1000 EU cap a 1024 upkeep at 750, and the floor of 1 keeps very small
        // hatches from giving a zero demand. With no input capacity the full amount comes back,
        // but cortexTick then counts the cortex as unpowered.
        return cap <= 0 ? wanted : Math.min(wanted, Math.max(1, cap * 3 / 4));
    }

    private List<ItemBusPartMachine> buses(IO io) {
        List<ItemBusPartMachine> cached = busCache.get(io);
        if (cached == null) {
            busCache.put(io, cached = scanBuses(io));
        }
        return cached;
    }

    private List<ItemBusPartMachine> scanBuses(IO io) {
        List<ItemBusPartMachine> found = new ArrayList<>();
        for (var part : getParts()) {
            if (part instanceof ItemBusPartMachine bus && bus.getInventory().getHandlerIO() == io) {
                found.add(bus);
            }
        }
        return found;
    }

    private long energyAvailable() {
        long total = 0;
        for (IEnergyContainer hatch : energyHatches(IO.IN)) total += hatch.getEnergyStored();
        return total;
    }

    /**
     * Drains the hatches in list order until the amount is met; cortexTick calls it only after
     * energyAvailable has been checked against the same amount.
     */
    private void takeEnergy(long amount) {
        long left = amount;
        for (IEnergyContainer hatch : energyHatches(IO.IN)) {
            if (left <= 0) break;
            long take = Math.min(left, hatch.getEnergyStored());
            if (take > 0) {
                hatch.changeEnergy(-take);
                left -= take;
            }
        }
    }

    /**
     * Fills the output hatches in order up to their free room and returns how much actually went
     * in, which can be anything from the full amount down to zero.
     */
    private long giveEnergy(long amount) {
        long left = amount;
        for (IEnergyContainer hatch : energyHatches(IO.OUT)) {
            if (left <= 0) break;
            long room = Math.max(0, hatch.getEnergyCapacity() - hatch.getEnergyStored());
            long put = Math.min(left, room);
            if (put > 0) {
                hatch.changeEnergy(put);
                left -= put;
            }
        }
        return amount - left;
    }

    /**
     * Digest value by rarity: epic 8, rare 4, uncommon 2 and anything else 1.
     */
    private static int worth(ItemStack stack) {
        Rarity rarity = stack.getRarity();
        return rarity == Rarity.EPIC ? 8 : rarity == Rarity.RARE ? 4 : rarity == Rarity.UNCOMMON ? 2 : 1;
    }

    /**
     * Takes a single item from the first slot that yields one, checking bus by bus; a simulated
     * extract tests each slot before the real one, and EMPTY means there is nothing to eat.
     */
    private ItemStack takeOne() {
        for (ItemBusPartMachine bus : buses(IO.IN)) {
            NotifiableItemStackHandler inv = bus.getInventory();
            for (int slot = 0; slot < inv.getSlots(); slot++) {
                if (!inv.extractItem(slot, 1, true).isEmpty()) {
                    ItemStack got = inv.extractItem(slot, 1, false);
                    if (!got.isEmpty()) return got;
                }
            }
        }
        return ItemStack.EMPTY;
    }

    private void digest() {
        ItemStack eaten = takeOne();
        if (eaten.isEmpty()) return;

        Item item = eaten.getItem();
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        int value = worth(eaten);
        boolean familiar = engrams.contains(id);

        // An unknown id is learned only while there is room; when memory is full the item is still
        // eaten and still earns the unfamiliar bonus, but it is not remembered.
        if (!familiar && engrams.size() < capacity(level)) {
            engrams.add(id);
            lastLearned = item.getDescription().getString();
            syncDataHolder.markClientSyncFieldDirty("lastLearned");
            engramData = String.join(";", engrams);
        }

        // A rare item never seen before gives 4*1.5 = 6 xp and 40 hunger, with hunger capped at
        // 100.
        xp += value * (familiar ? 1.0D : 1.5D);
        hunger = Math.min(100.0D, hunger + value * 10.0D);

        // The sculk count is 1, plus 1 if the item is familiar, plus level/3; a familiar item at
        // level 3 yields 3.
        int sculk = 1 + (familiar ? 1 : 0) + level / 3;
        pending.add(new ItemStack(Items.SCULK, sculk));

        RandomSource random = getLevel().random;
        // Extra drops: from level 2, an echo shard with a one-in-six chance; from level 4, a
        // catalyst with a one-in-25 chance.
        if (level >= 2 && random.nextInt(6) == 0) pending.add(new ItemStack(Items.ECHO_SHARD));
        if (level >= 4 && random.nextInt(25) == 0) pending.add(new ItemStack(Items.SCULK_CATALYST));

        // The cooldown is 60 ticks at level 0, falling to 20 at level 8; a familiar item takes
        // half, so 30 at level 0.
        int base = Math.max(10, 60 - 5 * level);
        cooldown = familiar ? Math.max(4, base / 2) : base;
        digested++;
        syncDataHolder.markClientSyncFieldDirty("digested");

        // The loop lets one meal pass several levels, and the remainder carries over: 45 xp at
        // level 0 becomes level 1 with 5 xp. At MAX_LEVEL, xp keeps growing without a level-up.
        while (level < MAX_LEVEL && xp >= xpToNext(level)) {
            xp -= xpToNext(level);
            level++;
            syncDataHolder.markClientSyncFieldDirty("level");
        }
    }

    /**
     * Drops one level (never below 0), clears xp, sets hunger to 30 and keeps only the engrams at
     * even positions, up to the new capacity. Six engrams at level 1 fall to level 0 and keep the
     * first, third and fifth.
     */
    private void wither() {
        level = Math.max(0, level - 1);
        xp = 0;
        hunger = 30;
        starve = 0;
        withers++;

        List<String> kept = new ArrayList<>();
        int i = 0;
        for (String e : engrams) {
            if (i++ % 2 == 0 && kept.size() < capacity(level)) kept.add(e);
        }
        engrams.clear();
        engrams.addAll(kept);
        engramData = String.join(";", engrams);
        syncDataHolder.markClientSyncFieldDirty("level");
        syncDataHolder.markClientSyncFieldDirty("withers");
    }

    /**
     * A stack that fits only partly goes back at the head as its remainder and delivery stops, so
     * later stacks never overtake it.
     */
    private void deliver() {
        while (!pending.isEmpty()) {
            ItemStack head = pending.peekFirst();
            for (ItemBusPartMachine bus : buses(IO.OUT)) {
                NotifiableItemStackHandler inv = bus.getInventory();
                for (int slot = 0; slot < inv.getSlots() && !head.isEmpty(); slot++) {
                    head = inv.insertItem(slot, head, false);
                }
                if (head.isEmpty()) break;
            }
            if (head.isEmpty()) {
                pending.pollFirst();
            } else {
                pending.pollFirst();
                pending.addFirst(head);
                return;
            }
        }
    }

    /**
     * Energy is checked and taken before digestion and output, so an unpowered tick eats nothing
     * and emits nothing.
     */
    private void cortexTick() {
        if (getLevel() == null || getLevel().isClientSide) return;
        load();

        long need = upkeep(level);
        need = fitToHatches(need);
        boolean ok = inputCapacity() > 0 && energyAvailable() >= need;

        // Until the first tick with enough power, the tick ends here and hunger does not drain.
        // Nothing in this class clears lit afterwards, so later unpowered ticks fall through and
        // starve three times as fast.
        if (!lit) {
            if (!ok) {
                powered = false;
                energyUse = 0;
                emitting = 0;
                publish();
                return;
            }
            lit = true;
            syncDataHolder.markClientSyncFieldDirty("lit");
        }
        if (ok) takeEnergy(need);

        hunger = Math.max(0.0D, hunger - (ok ? HUNGER_DRAIN : HUNGER_DRAIN * 3.0D));

        // The cooldown keeps counting down on unpowered ticks too.
        if (cooldown > 0) cooldown--;
        if (ok && cooldown <= 0 && pending.size() < MAX_PENDING) digest();

        long out = 0;
        // The offer is engrams * (level+1) * 48 EU, so 4 engrams at level 1 offer 384; only what
        // fits in the output hatches is counted as emitted.
        if (ok && hunger > 0.0D && !engrams.isEmpty()) {
            out = giveEnergy(engrams.size() * (long) (level + 1) * 48L);
        }

        // Starving means hunger at exactly 0; 600 such ticks in a row cause one wither, which sets
        // hunger back to 30.
        if (hunger <= 0.0D) {
            if (++starve >= WITHER_AFTER) wither();
        } else {
            starve = 0;
        }

        // Output buses are filled only on every tenth game tick.
        if (getLevel().getGameTime() % 10L == 0L) deliver();

        powered = ok;
        energyUse = (int) Math.min(Integer.MAX_VALUE, need);
        emitting = (int) Math.min(Integer.MAX_VALUE, out);
        starving = starve > 0;

        publish();
    }

    /**
     * Writes the working doubles into their scaled saved fields on every call, but marks these
     * synced fields dirty only on even game ticks. Level, withers, lit, lastLearned and digested
     * are marked where they change.
     */
    private void publish() {
        boolean push = getLevel() != null && getLevel().getGameTime() % 2L == 0L;
        xpX10 = (int) Math.round(xp * 10.0D);
        hungerX10 = (int) Math.round(hunger * 10.0D);
        engramCount = engrams.size();

        if (push) {
            for (String name : new String[] { "xpX10", "hungerX10", "engramCount", "powered",
                    "energyUse", "emitting", "starving" }) {
                syncDataHolder.markClientSyncFieldDirty(name);
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public InteractionResult onUse(ExtendedUseOnContext context) {
        // The screen opens only when the cortex is formed, the player is not sneaking and
        // ScreenUse accepts the held item; otherwise the default handling runs.
        if (isFormed() && !context.getPlayer().isShiftKeyDown() &&
                ScreenUse.opens(context.getItemInHand())) {
            if (context.getPlayer() instanceof ServerPlayer player) {
                // Only the server side holds a ServerPlayer, so the packet is sent once, from
                // there.
                PacketDistributor.sendToPlayer(player, new S2CCortexOpenPacket(getBlockPos()));
            }
            return InteractionResult.sidedSuccess(isRemote());
        }
        return super.onUse(context);
    }
}
