// Stand-in for Minecraft's Level: block storage (air by default), a loaded area, a border, build
// heights, entities, game time and the sounds played, shared by the server level and the client's.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    protected final Terrain terrain;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public final List<String> sounds = new ArrayList<>();

    /** Blocks, loaded area, border and time, which a client level shares with its server level. */
    public static final class Terrain {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final WorldBorder border = new WorldBorder();
        int loadedChunks = 16;
        long gameTime;
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Terrain terrain) {
        this.dimension = dimension; this.isClientSide = clientSide; this.terrain = terrain;
    }
    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    public RegistryAccess registryAccess() { return RegistryAccess.GAME; }
    /**
     * The build limits here are fixed for every dimension, the nether included, where the game
     * uses 0 to 256.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public WorldBorder getWorldBorder() { return terrain.border; }
    public long getGameTime() { return terrain.gameTime; }
    public void advanceTime() { terrain.gameTime++; }
    /** Chunks within this many chunks of the origin on X and Z count as loaded. */
    public void setLoadedChunks(int radius) { terrain.loadedChunks = radius; }
    public boolean hasChunkAt(BlockPos p) {
        return Math.abs(p.getX() >> 4) <= terrain.loadedChunks && Math.abs(p.getZ() >> 4) <= terrain.loadedChunks;
    }
    @Override public BlockState getBlockState(BlockPos p) { return terrain.blocks.getOrDefault(p, Blocks.AIR.defaultBlockState()); }
    @Override public FluidState getFluidState(BlockPos p) { return getBlockState(p).getFluidState(); }
    /**
     * Always returns true and sends no neighbour or block updates; the game returns false when the
     * state is unchanged or the position is outside the build height.
     */
    public boolean setBlockAndUpdate(BlockPos p, BlockState state) {
        if (state.isAir()) terrain.blocks.remove(p); else terrain.blocks.put(p.immutable(), state);
        return true;
    }

    public Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX - 1e-7, box.minY - 1e-7, box.minZ - 1e-7),
                BlockPos.containing(box.maxX + 1e-7, box.maxY + 1e-7, box.maxZ + 1e-7))) {
            VoxelShape shape = getBlockState(p).getCollisionShape(this, p).move(p.getX(), p.getY(), p.getZ());
            if (!shape.isEmpty() && shape.bounds().intersects(box)) shapes.add(shape);
        }
        return shapes;
    }
    /** Only entities that others collide with (none of the ones here) give shapes. */
    public List<VoxelShape> getEntityCollisions(Entity entity, AABB box) { return new ArrayList<>(); }

    public Entity getEntity(int id) { return entities.get(id); }
    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
    public boolean addFreshEntity(Entity e) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        entities.put(e.getId(), e);
        return true;
    }
    public void removeEntity(Entity e) { entities.remove(e.getId()); }

    /**
     * Only appends the sound's id and position to sounds; nothing is heard, and the excluded
     * player, source, volume and pitch are ignored.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.id() + "@" + pos);
    }

    /** Ticks each entity that rides nothing, then its passengers, as the game does. */
    public void tickEntities() {
        for (Entity e : getAllEntities()) if (!e.isRemoved() && !e.isPassenger()) tickWithPassengers(e, false);
    }
    private static void tickWithPassengers(Entity e, boolean riding) {
        if (riding) e.rideTick(); else e.tick();
        for (Entity passenger : e.getPassengers()) tickWithPassengers(passenger, true);
    }
}
