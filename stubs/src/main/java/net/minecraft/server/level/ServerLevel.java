// Stand-in for Minecraft 1.21.1's ServerLevel: a flat overworld (stone below y=63, grass at 63, air above)
// that keeps the blocks set in it, its entities and players, game time and weather, and counts the
// particles and sounds sent. No physics, explosions or AI.
package net.minecraft.server.level;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    public static final int GROUND_Y = 63;

    private final PrintStream out;
    private final MinecraftServer server = new MinecraftServer(this);
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private int highestSetY = GROUND_Y;
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    public final Map<String, Integer> particles = new TreeMap<>();
    public final Map<String, Integer> sounds = new TreeMap<>();
    private long gameTime;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(PrintStream out) {
        this.out = out;
    }

    @Override
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void print(String line) {
        out.println(line);
    }

    public long getGameTime() {
        return gameTime;
    }

    /** One server tick: game time goes on and effects count down. */
    public void tick() {
        gameTime++;
        for (Entity entity : entities) {
            if (entity instanceof LivingEntity living) living.tickEffects();
        }
    }

    // ── blocks ────────────────────────────────────────────────────────────

    public static BlockState flatWorldBlock(BlockPos pos) {
        return (pos.getY() < GROUND_Y ? Blocks.STONE : pos.getY() == GROUND_Y ? Blocks.GRASS_BLOCK : Blocks.AIR)
                .defaultBlockState();
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, flatWorldBlock(pos));
    }

    /**
     * Ignores flags and always returns true; Minecraft returns false outside the build height or
     * for an unchanged block.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        highestSetY = Math.max(highestSetY, pos.getY());
        return true;
    }

    /** The blocks that differ from the flat world. */
    public Map<BlockPos, BlockState> changedBlocks() {
        Map<BlockPos, BlockState> changed = new HashMap<>(blocks);
        changed.entrySet().removeIf(e -> e.getValue() == flatWorldBlock(e.getKey()));
        return changed;
    }

    /** The first air above the top block of the column. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        // The type is ignored; in Minecraft each type decides which blocks count as the surface.
        int y = highestSetY;
        while (y > -64 && getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) y--;
        return new BlockPos(pos.getX(), y + 1, pos.getZ());
    }

    /**
     * Always true here; in Minecraft only positions in loaded chunks count.
     */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    // ── entities ──────────────────────────────────────────────────────────

    public List<ServerPlayer> players() {
        return players;
    }

    public List<Entity> entities() {
        return entities;
    }

    /**
     * Always true here; Minecraft refuses an entity whose UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        if (entity instanceof ServerPlayer player) players.add(player);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        players.remove(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) {
        return getEntitiesOfClass(clazz, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (clazz.isInstance(entity) && area.intersects(entity.getBoundingBox()) && filter.test(clazz.cast(entity))) {
                found.add(clazz.cast(entity));
            }
        }
        return found;
    }

    // ── weather, particles, sounds ────────────────────────────────────────

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // clearTime and weatherTime are ignored; Minecraft uses them as the weather durations.
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    /**
     * Returns the count; Minecraft returns how many players were sent the particles.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xOffset, double yOffset, double zOffset, double speed) {
        particles.merge(type.toString(), count, Integer::sum);
        return count;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.merge(sound.toString(), 1, Integer::sum);
    }
}
