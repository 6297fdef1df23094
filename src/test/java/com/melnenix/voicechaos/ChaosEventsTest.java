/*
 * Runs each chaos event through the /voicechaos trigger command in a fresh StandInGame and checks
 * what it does to entities, blocks, effects and weather, and how it undoes itself when its time
 * runs out. Time moves only through "tick" commands, so each expected value is tied to a tick
 * count, and several events here end exactly 300 ticks after the trigger. The private helpers at
 * the bottom turn game state into short values: block types, changed-block counts per block, one
 * named effect, and a player's position and rotation as text.
 */
package com.melnenix.voicechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import standin.StandInGame;

class ChaosEventsTest {
    /**
     * JUnit gives each test its own empty directory, and every game in that test keeps its server
     * config there.
     */
    @TempDir
    Path dir;

    @Test
    void tornadoPullsEverythingInRangeInAndUpThenThrowsItOutwards() throws Exception {
        // The 64-block pull radius covers the parrot at (3, 64, 3) and the item at (-3, 64, 2),
        // but not the parrot 300 blocks away.
        StandInGame game = Games.start(dir, "[tornado]\ntornadoPullRadius = 64.0\n");
        game.run("summon parrot 3 64 3");
        game.run("summon item -3 64 2");
        game.run("summon parrot 300 64 0");
        // A nonzero fall distance lets the check after the ticks show that the tornado clears it.
        game.dev.fallDistance = 4;
        game.run("/voicechaos trigger tornado");

        game.run("tick");
        // This relies on entities() keeping summon order, so getFirst() is the parrot at (3, 64,
        // 3) and not the far one.
        List<Entity> near = List.of(game.dev, Games.entities(game, Parrot.class).getFirst(),
                Games.entities(game, ItemEntity.class).getFirst());
        // After one tick each pulled entity, Dev included, moves upward at 0.38, and the second
        // tick adds 0.19 more, so the lift builds up over time.
        for (Entity e : near) assertEquals(0.38, e.getDeltaMovement().y, 1e-9);
        game.run("tick");
        for (Entity e : near) assertEquals(0.38 + 0.19, e.getDeltaMovement().y, 1e-9);
        // Index 1 is the parrot at x = 300, outside the radius, and it must not move at all.
        assertEquals(0, Games.entities(game, Parrot.class).get(1).getDeltaMovement().length());
        assertEquals(0, game.dev.fallDistance);
        assertTrue(game.level.particles.get("cloud") > 0);
        // Dev is placed 100 blocks straight above the spawn column to show that fall distance is
        // cleared even that high up.
        game.run("tp Dev 0.5 164 0.5");
        game.dev.fallDistance = 4;
        game.run("tick");
        assertEquals(0, game.dev.fallDistance, "lifted high above the centre");

        // The three single ticks and these 297 make 300 ticks since the trigger, when the tornado
        // throws each pulled entity with upward speed above 3 and horizontal speed above 7.
        game.run("tick 297");
        for (Entity e : near) {
            Vec3 v = e.getDeltaMovement();
            assertTrue(v.y > 3 && Math.hypot(v.x, v.z) > 7, v.toString());
        }
    }

    @Test
    void playerSwapExchangesPlaceRotationInventoryArmourAndOffhand() throws Exception {
        StandInGame game = Games.start(dir);
        game.run("join Bob 10 64 20");
        // Bob gets yaw 90 and pitch 15 so that the swap can be seen to carry rotation as well as
        // position.
        game.run("tp Bob 10 64 20 90 15");
        game.run("give Dev diamond_sword");
        game.run("give Bob totem_of_undying");
        game.run("give Bob diamond_helmet");
        // Dev's off hand holds two totems, and after the swap Bob holds that stack of 2 while
        // Dev's off hand is empty, which shows the off hand is exchanged too.
        game.dev.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING, 2));
        ServerPlayer bob = game.player("Bob");

        game.run("/voicechaos trigger player_swap");
        // Dev takes Bob's exact place and rotation, and Bob takes Dev's spawn spot (0.5, 64, 0.5)
        // with rotation 0/0.
        assertEquals("(10.00, 64.00, 20.00) 90.0/15.0", place(game.dev));
        assertEquals("(0.50, 64.00, 0.50) 0.0/0.0", place(bob));
        assertTrue(game.dev.getMainHandItem().is(Items.TOTEM_OF_UNDYING));
        // Armour slot 3 held Bob's helmet, so after the swap Dev has it and Bob's slot 3 is empty
        // because Dev wore nothing there.
        assertTrue(game.dev.getInventory().armor.get(3).is(Items.DIAMOND_HELMET));
        assertTrue(game.dev.getOffhandItem().isEmpty());
        assertTrue(bob.getMainHandItem().is(Items.DIAMOND_SWORD));
        assertTrue(bob.getInventory().armor.get(3).isEmpty());
        assertEquals(2, bob.getOffhandItem().getCount());
    }

    @Test
    void speedSlipGivesJumpBoostAndSpeedOrSlippingOnBlueIceThatIsRestored() throws Exception {
        // Players get either speed or blue ice at random, so the loop starts up to 40 new games
        // until it has seen both outcomes, and the final assertion fails if it never does.
        boolean sawSpeed = false;
        boolean sawSlipOnly = false;
        for (int i = 0; i < 40 && !(sawSpeed && sawSlipOnly); i++) {
            StandInGame game = Games.start(dir);
            game.run("summon parrot 40 64 0");
            game.run("summon parrot 100 64 0");
            game.run("summon item 5 64 0");
            game.run("summon item 20 64 0");
            game.run("/voicechaos trigger speed_slip");
            // Dev gets jump boost amplifier 5 for 300 ticks in both outcomes.
            assertEquals("jump_boost 5 (300 ticks)", effect(game.dev, "jump_boost").toString());
            List<Parrot> parrots = Games.entities(game, Parrot.class);
            // The parrot 40 blocks away gets speed 15, while the one 100 blocks away gets nothing.
            assertEquals("speed 15 (300 ticks)", effect(parrots.get(0), "speed").toString());
            assertNull(effect(parrots.get(1), "speed"));
            MobEffectInstance speed = effect(game.dev, "speed");
            if (speed != null) {
                sawSpeed = true;
                assertEquals("speed 15 (300 ticks)", speed.toString());
                // A speed outcome has no ice to check, so the rest of this iteration is skipped.
                continue;
            }
            sawSlipOnly = true;
            // In the ice outcome every changed block is blue ice, one for each column inside the
            // radius-18 disc that columnsWithin18 counts.
            assertEquals(Map.of(Blocks.BLUE_ICE, (int) columnsWithin18()), changedBlocks(game));
            // After one tick on the ice Dev's horizontal speed falls from 1 to 0.996 while the
            // vertical 0.5 is unchanged. The item at x = 5 slows the same way, but the item at x =
            // 20 lies outside the 18-block disc and keeps 1.
            game.dev.setDeltaMovement(1, 0.5, 1);
            Games.entities(game, ItemEntity.class).forEach(item -> item.setDeltaMovement(1, 0, 0));
            game.run("tick");
            assertEquals(0.996, game.dev.getDeltaMovement().z, 1e-9);
            assertEquals(0.5, game.dev.getDeltaMovement().y, 1e-9);
            assertEquals(0.996, Games.entities(game, ItemEntity.class).get(0).getDeltaMovement().x, 1e-9);
            assertEquals(1, Games.entities(game, ItemEntity.class).get(1).getDeltaMovement().x, 1e-9);

            // The tick above and these 299 make 300, when every ice block is gone and Dev has no
            // effects left.
            game.run("tick 299");
            assertEquals(Map.of(), changedBlocks(game));
            assertTrue(game.dev.getActiveEffects().isEmpty());
        }
        assertTrue(sawSpeed && sawSlipOnly);
    }

    @Test
    void iceCoversOnlySolidSurfaceAndGivesBackTheBlocksItReplaced() throws Exception {
        StandInGame game = Games.start(dir);
        BlockPos stone = new BlockPos(2, 64, 2);
        BlockPos water = new BlockPos(-2, 64, 2);
        // The stone sits on the grass at surface height 64, and the water sits beside it. Flag 3
        // is the usual "update neighbours and notify clients" value.
        game.level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        game.level.setBlock(water, Blocks.WATER.defaultBlockState(), 3);

        game.run("/voicechaos trigger speed_slip");
        // Only the top solid block of a column turns to ice: the stone becomes blue ice, and the
        // grass under it stays.
        assertSame(Blocks.BLUE_ICE, block(game, stone));
        assertSame(Blocks.GRASS_BLOCK, block(game, stone.below()));
        // A column topped by water is left alone, so the water and the grass under it are both
        // unchanged.
        assertSame(Blocks.WATER, block(game, water));
        assertSame(Blocks.GRASS_BLOCK, block(game, water.below()));
        // On open ground the grass at y = 63 under Dev turns to ice.
        assertSame(Blocks.BLUE_ICE, block(game, new BlockPos(0, 63, 0)));

        // After 300 ticks each replaced block comes back, the stone as well as the grass.
        game.run("tick 300");
        assertSame(Blocks.STONE, block(game, stone));
        assertSame(Blocks.GRASS_BLOCK, block(game, new BlockPos(0, 63, 0)));
    }

    @Test
    void tntRingPutsEightPrimedTntSixBlocksAroundEachPlayer() throws Exception {
        StandInGame game = Games.start(dir);
        // Dev stands at (10.5, -3.5), and the ring is centred half a block further along x and z
        // at (11, -3).
        game.run("tp Dev 10.5 64 -3.5");
        game.run("/voicechaos trigger tnt_ring");
        List<PrimedTnt> tnt = Games.entities(game, PrimedTnt.class);
        assertEquals(8, tnt.size());
        for (PrimedTnt t : tnt) {
            // Each of the 8 TNT has a fuse of 40 to 59 ticks and lies exactly 6 blocks from that
            // centre horizontally.
            assertTrue(t.getFuse() >= 40 && t.getFuse() <= 59);
            assertEquals(6, Math.hypot(t.getX() - 11, t.getZ() + 3), 1e-9);
        }
    }

    @Test
    void bedrockCageEnclosesThePlayerWithJukeboxDiscAndParrotThenVanishes() throws Exception {
        StandInGame game = Games.start(dir);
        game.run("/voicechaos trigger bedrock_cage");
        BlockPos c = new BlockPos(0, 64, 0);
        // The cage is bedrock under Dev, on all four sides, and two blocks above. The block
        // directly above is left open, so Dev has a space two blocks high.
        List<BlockPos> cage = List.of(c.below(), c.east(), c.west(), c.north(), c.south(), c.above(2));
        for (BlockPos pos : cage) assertSame(Blocks.BEDROCK, block(game, pos));
        // The jukebox is two blocks to the south (+z), and the parrot stands on top of it at (0.5,
        // 65, 2.5).
        assertSame(Blocks.JUKEBOX, block(game, new BlockPos(0, 64, 2)));
        assertTrue(game.dev.getMainHandItem().is(Items.MUSIC_DISC_13));
        // Dev is raised by 0.01, keeps yaw 0 and faces downward at pitch 22.5.
        assertEquals("(0.50, 64.01, 0.50) 0.0/22.5", place(game.dev));
        assertEquals("(0.50, 65.00, 2.50)", Games.entities(game, Parrot.class).getFirst().position().toString());

        // At tick 299 the cage is still standing, and the next tick, the 300th, turns every cage
        // block to air.
        game.run("tick 299");
        assertSame(Blocks.BEDROCK, block(game, c.above(2)));
        game.run("tick");
        for (BlockPos pos : cage) assertSame(Blocks.AIR, block(game, pos));
    }

    @Test
    void lightningStormWarnsThenStrikesNearEachPlayerAndEnds() throws Exception {
        StandInGame game = Games.start(dir);
        // Bob joins far from Dev, so the bolt check below must find a player near each bolt and
        // not just Dev.
        game.run("join Bob 100 64 100");
        game.run("/voicechaos trigger lightning_storm");
        assertTrue(game.level.isThundering());

        long warned = -1;
        // The loop ticks until the first bolt or game time 200 and records the first game time at
        // which any sound has played as the warning time.
        while (Games.entities(game, LightningBolt.class).isEmpty() && game.level.getGameTime() < 200) {
            game.run("tick");
            if (warned < 0 && !game.level.sounds.isEmpty()) warned = game.level.getGameTime();
        }
        // The warning comes after game time 100, and the first bolt lands exactly 10 ticks after
        // it, along with spark and smoke particles.
        assertTrue(warned > 100, "no warning in the first 100 ticks");
        assertEquals(warned + 10, game.level.getGameTime());
        assertTrue(game.level.particles.get("electric_spark") > 0 && game.level.particles.get("smoke") > 0);

        // The target is game time 699, where the storm is still on. Each bolt by then is within 2
        // blocks on x and z of some player's block centre, at y = 64.
        game.run("tick " + (700 - game.level.getGameTime() - 1));
        assertTrue(game.level.isThundering());
        for (LightningBolt bolt : Games.entities(game, LightningBolt.class)) {
            assertTrue(game.level.players().stream().anyMatch(p -> Math.abs(bolt.getX() - p.blockPosition().getX() - 0.5) <= 2
                    && Math.abs(bolt.getZ() - p.blockPosition().getZ() - 0.5) <= 2 && bolt.getY() == 64));
        }
        // At game time 700 the thunder and rain both stop, and every player gets the end message.
        game.run("tick");
        assertTrue(!game.level.isThundering() && !game.level.isRaining());
        for (ServerPlayer p : game.level.players()) assertEquals("[Voice Chaos] Lightning Storm ended.", Games.lastChat(p));
    }

    /**
     * Counts the integer offsets (dx, dz) with dx² + dz² ≤ 324 = 18², the centre included: the
     * number of block columns in a disc of radius 18.
     */
    private static long columnsWithin18() {
        long n = 0;
        for (int dx = -18; dx <= 18; dx++) for (int dz = -18; dz <= 18; dz++) if (dx * dx + dz * dz <= 324) n++;
        return n;
    }

    /**
     * Groups the level's changed block states by block and counts each group, so an empty map
     * means no block differs from its starting state.
     */
    private static Map<Block, Integer> changedBlocks(StandInGame game) {
        Map<Block, Integer> counts = new HashMap<>();
        game.level.changedBlocks().values().forEach(state -> counts.merge(state.getBlock(), 1, Integer::sum));
        return counts;
    }

    private static Block block(StandInGame game, BlockPos pos) {
        return game.level.getBlockState(pos).getBlock();
    }

    /**
     * Returns the first active effect whose id matches, or null when the entity has none with that
     * id.
     */
    private static MobEffectInstance effect(LivingEntity entity, String id) {
        return entity.getActiveEffects().stream().filter(e -> e.getEffect().id().equals(id)).findFirst().orElse(null);
    }

    /**
     * Pitch is rounded to one decimal, so for example 22.49998 becomes round(224.9998) / 10.0 =
     * 22.5, which keeps float noise out of the compared text.
     */
    private static String place(ServerPlayer player) {
        return player.position() + " " + player.getYRot() + "/" + Math.round(player.getXRot() * 10) / 10.0;
    }
}
