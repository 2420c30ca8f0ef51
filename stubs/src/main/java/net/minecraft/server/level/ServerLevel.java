package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Stand-in: a server-side world, with the saved data of its data folder. A block it sets reaches the level of the
 * integrated server's client when that client is in this dimension, as the block update packet carries it.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final LongSet forcedChunks = new LongOpenHashSet();
    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, new ChunkGenerator());
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator) {
        super(dimension, false);
        this.chunkSource = new ServerChunkCache(this, generator);
        this.server = server;
        Path root = server.getWorldPath(LevelResource.ROOT);
        Path folder = dimension == Level.OVERWORLD ? root
                : root.resolve("dimensions").resolve(dimension.location().getNamespace()).resolve(dimension.location().getPath());
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"), server.registryAccess());
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public Iterable<Entity> getAllEntities() {
        return entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    /** The server's players in this level. */
    @Override
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Keeps a chunk loaded (or lets it go); whether that changed anything. */
    public boolean setChunkForced(int chunkX, int chunkZ, boolean add) {
        // Vanilla also loads the chunk and stores forced chunks in the level's saved data, but
        // this stub only records the position in this in-memory set, which is not saved.
        long chunk = ChunkPos.asLong(chunkX, chunkZ);
        return add ? forcedChunks.add(chunk) : forcedChunks.remove(chunk);
    }

    public LongSet getForcedChunks() {
        return LongSets.unmodifiable(forcedChunks);
    }

    /** One server tick of this level: its game time and its block entities, then its players and each entity; the removed ones leave. */
    public void tick(BooleanSupplier hasTimeLeft) {
        tickBlockEntities();
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            if (player.level() != this) continue;
            player.tickCount++;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) continue;
            entity.tickCount++;
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean set = super.setBlock(pos, state, flags);
        ClientLevel client = Minecraft.getInstance().level;
        // Vanilla sends block changes to clients as packets, but this stub writes the same state
        // straight into the client level, on the calling thread.
        if (client != null && client.dimension() == dimension() && Minecraft.getInstance().getSingleplayerServer() == server) {
            client.setBlock(pos, state, flags);
        }
        return set;
    }
}
