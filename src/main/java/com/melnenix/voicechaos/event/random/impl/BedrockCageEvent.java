/*
 * Traps every player in the level in a bedrock cage for 300 ticks. trigger builds each cage at the
 * player's block, records its expiry per dimension, and teleports the player to its centre. It
 * also places a jukebox two blocks ahead, sets a parrot on it, and puts a music disc in the
 * player's hand. tickCleanup has to be called each tick for a level, and it turns expired cages
 * back to air.
 */
package com.melnenix.voicechaos.event.random.impl;

import com.melnenix.voicechaos.event.random.RandomEvent;
import com.melnenix.voicechaos.event.random.RandomEventType;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class BedrockCageEvent implements RandomEvent {

    /**
     * Per dimension, this maps each cage centre to the game tick at which it expires. Two players
     * on the same block share one key, so the later cage's expiry replaces the earlier one.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Long>> CAGES = new LinkedHashMap<>();

    public static void tickCleanup(ServerLevel level) {
        Map<BlockPos, Long> cages = CAGES.get(level.dimension());
        if (cages == null || cages.isEmpty()) return;
        
        long now = level.getGameTime();
        Iterator<Map.Entry<BlockPos, Long>> it = cages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Long> e = it.next();
            // Example: a cage built at 5000 expires at 5300 and is removed on the first call where
            // the game time is at least 5300.
            if (e.getValue() <= now) {
                BlockPos center = e.getKey();
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is still being looped over.
                it.remove();
                // Remove floor, body, and ceiling parts
                level.setBlock(center.below(), Blocks.AIR.defaultBlockState(), 3);
                // Flag 3 updates neighbours and sends the change to clients, and every setBlock
                // here uses it.
                level.setBlock(center, Blocks.AIR.defaultBlockState(), 3);
                level.setBlock(center.east(), Blocks.AIR.defaultBlockState(), 3);
                level.setBlock(center.west(), Blocks.AIR.defaultBlockState(), 3);
                level.setBlock(center.north(), Blocks.AIR.defaultBlockState(), 3);
                level.setBlock(center.south(), Blocks.AIR.defaultBlockState(), 3);
                level.setBlock(center.above(2), Blocks.AIR.defaultBlockState(), 3);
            }
        }
        // Dropping the empty per-dimension map lets later calls return early at the null check.
        if (cages.isEmpty()) {
            CAGES.remove(level.dimension());
        }
    }

    @Override
    public RandomEventType type() {
        return RandomEventType.BEDROCK_CAGE;
    }

    @Override
    public boolean canTrigger(ServerLevel level) {
        // A cage needs at least one player to put in it.
        return !level.players().isEmpty();
    }

    @Override
    public void trigger(ServerLevel level) {
        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;

        for (ServerPlayer player : players) {
            spawnCage(level, player);
        }
    }

    private void spawnCage(ServerLevel level, ServerPlayer player) {
        // The cage is centred on the player's feet block.
        BlockPos center = player.blockPosition();
        
        CAGES.computeIfAbsent(level.dimension(), k -> new LinkedHashMap<>())
                .put(center, level.getGameTime() + 300); // 15 seconds duration

        // Build cage
        level.setBlock(center.below(), Blocks.AIR.defaultBlockState(), 3);
        // The feet and head blocks are cleared so the player fits. The head block is left without
        // walls.
        level.setBlock(center, Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(center.above(), Blocks.AIR.defaultBlockState(), 3);
        
        BlockPos base = center.below();
        // The floor is built first, then walls on the four sides at feet level, then a roof two
        // blocks up.
        level.setBlock(base, Blocks.BEDROCK.defaultBlockState(), 3);
        level.setBlock(center.east(), Blocks.BEDROCK.defaultBlockState(), 3);
        level.setBlock(center.west(), Blocks.BEDROCK.defaultBlockState(), 3);
        level.setBlock(center.north(), Blocks.BEDROCK.defaultBlockState(), 3);
        level.setBlock(center.south(), Blocks.BEDROCK.defaultBlockState(), 3);
        level.setBlock(center.above(2), Blocks.BEDROCK.defaultBlockState(), 3);
        
        // The +0.5 on X and Z centres the player in the cell, and +0.01 puts them just above the
        // floor.
        player.teleportTo(center.getX() + 0.5, center.getY() + 0.01, center.getZ() + 0.5);

        Direction facing = player.getDirection();
        // Two blocks along the player's facing puts the jukebox one block past the wall.
        BlockPos front = center.relative(facing, 2);
        
        level.setBlock(front, Blocks.JUKEBOX.defaultBlockState(), 3);

        // Overwrites whatever stack was in the main hand.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.MUSIC_DISC_13));
        // Turns the player's eyes toward the top of the jukebox.
        player.lookAt(EntityAnchorArgument.Anchor.EYES, 
                new Vec3(front.getX() + 0.5, front.getY() + 0.8, front.getZ() + 0.5));

        Parrot parrot = EntityType.PARROT.create(level);
        if (parrot != null) {
            // The parrot is placed one block above the jukebox and faces the same yaw as the
            // player.
            parrot.moveTo(front.getX() + 0.5, front.getY() + 1.0, front.getZ() + 0.5, player.getYRot(), 0.0f);
            parrot.setNoAi(false); // Оставляем попугаю ИИ
            level.addFreshEntity(parrot);
        }
    }
}
