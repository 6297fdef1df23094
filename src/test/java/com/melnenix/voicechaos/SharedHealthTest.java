/*
 * Tests shared health, which starts in each test with Dev and Bob in one pool. Damage and healing
 * to either player change everyone's health, players who join during the event take the pool's
 * health, and the largest absorption is shared. A totem in either player's hands saves everyone,
 * and without one everyone dies. The event ends after 15 minutes, and from then on each player's
 * health is separate again.
 */
package com.melnenix.voicechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.level.ServerPlayer;
import standin.StandInGame;

class SharedHealthTest {
    @TempDir
    Path dir;
    StandInGame game;
    ServerPlayer bob;

    /**
     * Each test starts with Bob online and the event already triggered, so both players are in the
     * pool from the start.
     */
    @BeforeEach
    void startPool() throws Exception {
        game = Games.start(dir);
        game.run("join Bob 5 64 5");
        bob = game.player("Bob");
        game.run("/voicechaos trigger shared_health");
    }

    @Test
    void everyHitAndHealGoesToOnePoolThatJoinersShareUntilItEnds() {
        assertEquals("[Voice Chaos] ⚡ Shared Health activated for 15 minutes!", bob.chat.getFirst());
        game.run("damage Bob 5");
        assertHealth(15, game.dev, bob);
        game.run("heal Dev 3");
        assertHealth(18, game.dev, bob);
        // Carol joins during the event and takes the pool's 18 health at once.
        game.run("join Carol 0 64 9");
        assertHealth(18, game.player("Carol"));

        // 17999 ticks plus the next one make 18000, which is 15 minutes at 20 ticks per second. A
        // hit one tick before the end still reaches both players.
        game.run("tick 17999");
        game.run("damage Dev 1");
        assertHealth(17, game.dev, bob);
        game.run("tick");
        assertEquals("[Voice Chaos] Shared Health ended.", Games.lastChat(bob));
        // After the end, a hit on Dev lowers only Dev's health, and Bob stays at 17.
        game.run("damage Dev 2");
        assertHealth(15, game.dev);
        assertHealth(17, bob);
    }

    @Test
    void theLargestAbsorptionIsSharedAndTakesHitsFirst() {
        bob.setAbsorptionAmount(6);
        // Within 20 ticks Dev's absorption rises to Bob's 6.
        game.run("tick 20");
        assertEquals(6, game.dev.getAbsorptionAmount());
        // An 8-point hit leaves health at 20 for both and Bob's absorption at 4.
        game.run("damage Dev 8");
        assertHealth(20, game.dev, bob);
        assertEquals(4, bob.getAbsorptionAmount());
    }

    @Test
    void aTotemInEitherHandSavesEveryoneAtOneHealth() {
        game.run("give Bob totem_of_undying");
        // The totem is in Bob's hand while Dev takes the lethal hit, and both survive at 1 health
        // with the totem's effects; Bob's hand is then empty.
        game.run("damage Dev 25");
        assertHealth(1, game.dev, bob);
        for (ServerPlayer p : game.level.players()) {
            assertEquals(4, p.getAbsorptionAmount());
            assertEquals("[regeneration 1 (900 ticks), fire_resistance 0 (800 ticks), absorption 1 (100 ticks)]",
                    p.getActiveEffects().toString());
        }
        assertTrue(bob.getMainHandItem().isEmpty());
    }

    @Test
    void withoutATotemEveryoneDiesAndTheNextRespawnRefillsThePool() {
        game.run("damage Dev 25");
        assertTrue(game.dev.isDeadOrDying() && bob.isDeadOrDying());
        // The first player to respawn refills the pool to 20, while Bob stays dead until he
        // respawns himself.
        game.run("respawn Dev");
        assertHealth(20, game.dev);
        assertTrue(bob.isDeadOrDying());
        game.run("respawn Bob");
        // Once Bob respawns he rejoins the pool, and a hit on him brings both players to 15.
        game.run("damage Bob 5");
        assertHealth(15, game.dev, bob);
    }

    @Test
    void aPlayerWhoJoinsAfterEveryoneDiedRefillsThePool() {
        game.run("damage Dev 25");
        // Carol joins while everyone is dead and, within 20 ticks, starts at full health. Dev then
        // respawns into her pool.
        game.run("join Carol 0 64 9");
        game.run("tick 20");
        assertHealth(20, game.player("Carol"));
        game.run("respawn Dev");
        game.run("damage Dev 5");
        assertHealth(15, game.dev, game.player("Carol"));
    }

    private static void assertHealth(float health, ServerPlayer... players) {
        // Each failure message names the player whose health is wrong.
        for (ServerPlayer p : players) assertEquals(health, p.getHealth(), p.getScoreboardName());
    }
}
