/*
 * Temporarily covers the ground around players with blue ice and later puts the original blocks
 * back. activate and update ice the surface under the players of one level and record each
 * replaced block state in SAVED, keyed by dimension. deactivate goes through every server level
 * and restores and forgets what was recorded. The static active flag gates all three calls, so a
 * second activate does nothing and update stays idle until activate has run. A position is
 * recorded only the first time it is iced, so the stored state is always the block as it was
 * before the ice, even when later updates cover it again.
 */
package com.melnenix.voicechaos.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Заменяем поверхность блоков в радиусе 18 блоков от каждого игрока
 * голубым льдом, после окончания Speed Slip — восстанавливаем исходные блоки.
 */
public final class IceSlipManager {

    private IceSlipManager() {}

    /**
     * Horizontal radius of the disc iced around each player. It spans 37 by 37 candidate columns,
     * and only those with dx² + dz² ≤ 324 are kept.
     */
    private static final int RADIUS = 18;
    /**
     * Surfaces that are never replaced. Existing ice is on this list, so it is never recorded as
     * an original block.
     */
    private static final Set<Block> BLACKLIST = Set.of(
            Blocks.AIR,
            Blocks.WATER,
            Blocks.LAVA,
            Blocks.BEDROCK,
            Blocks.ICE,
            Blocks.PACKED_ICE,
            Blocks.BLUE_ICE,
            Blocks.FROSTED_ICE,
            Blocks.VOID_AIR,
            Blocks.CAVE_AIR
    );

    // key: dimension, value: позиция поверхности -> исходный state блока
    private static final Map<ResourceKey<Level>, Map<BlockPos, BlockState>> SAVED = new LinkedHashMap<>();
    /**
     * A single flag shared by all dimensions, not one per level.
     */
    private static boolean active = false;

    // ── public API ────────────────────────────────────────────────────────

    public static void activate(ServerLevel level) {
        if (active) return;
        active = true;
        placeIce(level);
    }

    public static void deactivate(ServerLevel level) {
        if (!active) return;
        active = false;
        // Every level is restored, not only the one passed in, because placeIce may have recorded
        // blocks in any level it was called for.
        for (ServerLevel dimension : level.getServer().getAllLevels()) restoreBlocks(dimension);
    }

    public static boolean isActive() { return active; }

    /** Вызывается каждые несколько тиков — обновляет ледяной покров под движущимися игроками */
    public static void update(ServerLevel level) {
        if (!active) return;
        placeIce(level);
    }

    // ── internals ────────────────────────────────────────────────────────

    private static void placeIce(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            BlockPos origin = player.blockPosition();
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    // Keeps a circular disc. For example, dx = 18 with dz = 0 gives 324 and is
                    // kept, while dx = 13 with dz = 13 gives 338 and is skipped.
                    if (dx * dx + dz * dz > RADIUS * RADIUS) continue;
                    // Находим поверхность в этой колонке
                    BlockPos hmPos = level.getHeightmapPos(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            origin.offset(dx, 0, dz));
                    // The heightmap position is the first space above the top motion-blocking,
                    // non-leaf block, so below() is that block itself.
                    BlockPos surface = hmPos.below();
                    // Columns in unloaded chunks are skipped instead of being read or changed.
                    if (!level.isLoaded(surface)) continue;

                    BlockState current = level.getBlockState(surface);
                    if (BLACKLIST.contains(current.getBlock())) continue;
                    if (!current.isSolid()) continue;

                    // Сохраняем и кладём лёд только если ещё не сохранено
                    Map<BlockPos, BlockState> saved = SAVED.computeIfAbsent(
                            level.dimension(), k -> new LinkedHashMap<>());
                    // Without this check, a later pass would record blue ice as the original, and
                    // restoring would leave the ice in place.
                    if (!saved.containsKey(surface)) {
                        saved.put(surface, current);
                        // Flag 3 notifies neighbouring blocks and sends the change to clients.
                        // restoreBlocks uses the same flag.
                        level.setBlock(surface, Blocks.BLUE_ICE.defaultBlockState(), 3);
                    }
                }
            }
        }
    }

    private static void restoreBlocks(ServerLevel level) {
        // The dimension's map is removed as it is restored, so the next activation starts with an
        // empty record.
        Map<BlockPos, BlockState> saved = SAVED.remove(level.dimension());
        // null means this dimension was never iced.
        if (saved == null || saved.isEmpty()) return;
        for (var entry : saved.entrySet()) {
            level.setBlock(entry.getKey(), entry.getValue(), 3);
        }
    }
}
