/*
 * Tests the teleport warm-up, its cancellation, cooldowns, costs and safety checks on the shared
 * server. A teleport counts down three seconds on the action bar, or on a boss bar when
 * configured; moving or taking damage cancels it, and on arrival the costs are taken and the
 * cooldown starts. A destination in unsafe water is refused when the countdown ends, while a trip
 * between the Overworld and the Nether is refused at once. Tests that change the config set it
 * back at their end.
 */
package org.ObvaTo.obvato;

import static org.ObvaTo.obvato.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** Each test has its own players, since cooldowns are kept by player. */
class TeleportTest extends ServerTest {
    @Test
    void warmUpCountsDownThenTeleportsAndStartsTheCooldown() {
        // The home is saved where Al joined, whose coordinate reads back as 0.5 after the
        // teleport.
        server.run("join Al", "Al: /sethome base", "Al: move 40 70 40");
        // At 2.9 s the warm-up has not finished; the bar has 12 cells, so with 2 of 3 seconds
        // gone, 8 are filled and 1 s remains.
        String out = server.run("Al: /home base", "wait 2.9");
        assertPrinted(out, "[Al] actionbar: [------------] Teleporting in 3 s", "[Al] actionbar: [========----] Teleporting in 1 s",
            "[Al] sound: warmup_tick 0.6 0.8");
        assertFalse(out.contains("Teleported"), out);

        // The last 0.1 s completes the three seconds and the teleport happens.
        out = server.run("wait 0.1");
        assertPrinted(out, "[Al] subtitle: Teleported", "[Al] actionbar: ✔ base", "[Al] clear title", "[Al] sound: teleport 1.0 1.0");
        assertEquals(0.5, server.player("Al").method_23317());
        // The cooldown starts on arrival, so an immediate second /home is told to wait.
        assertPrinted(server.run("Al: /home base"), "[Al] chat: Wait ", " s before teleporting again.");
        assertPrinted(server.run("Al: /home nowhere"), "[Al] chat: You have no home by that name.");
    }

    @Test
    void movingOrTakingDamageCancelsTheWarmUp() {
        server.run("join Bo", "join Cy", "Bo: /sethome base", "Cy: /sethome base", "Bo: move 9 64 9", "Cy: move 9 64 9");
        // Bo moves one block and Cy takes damage before the wait, so neither warm-up completes.
        String out = server.run("Bo: /home base", "Cy: /home base", "Bo: move 9 64 10", "Cy: hurt 1", "wait 3");
        assertPrinted(out, "[Bo] subtitle: Teleport cancelled", "[Bo] subtitle: You moved.", "[Bo] particles: minecraft:angry_villager 8",
            "[Cy] subtitle: Teleport cancelled", "[Cy] subtitle: You took damage.");
        // Bo stays where he moved to and Cy where he stood; neither is teleported home.
        assertEquals(10, server.player("Bo").method_23321());
        assertEquals(9, server.player("Cy").method_23321());
    }

    @Test
    void bossBarShowsTheWarmUpWhenConfigured() {
        server.run("obvato config set warmupUseBossBar true", "join Di", "Di: /sethome base");
        String out = server.run("Di: /home base", "wait 3");
        // After 2 of 3 seconds the boss bar is 67% full; on arrival it turns green at 100%.
        assertPrinted(out, "[Di] bossbar: Teleporting in 3 s yellow", "[Di] bossbar: Teleporting in 1 s yellow 67%",
            "[Di] bossbar: ✔ base green 100%");
        assertFalse(out.contains("[Di] actionbar"), out);
        // The finished bar is removed two seconds after arrival.
        assertPrinted(server.run("wait 2"), "[Di] bossbar removed");
        server.run("obvato config set warmupUseBossBar false");
    }

    @Test
    void costsAreCheckedBeforeAndTakenOnArrival() {
        // The teleport costs 4 food and 2 levels; Ed has no levels, so it is refused before any
        // warm-up.
        server.run("obvato config set teleportHungerCost 4", "obvato config set teleportXpLevelsCost 2", "join Ed", "Ed: /sethome base");
        assertPrinted(server.run("Ed: /home base"), "[Ed] chat: You can't pay for the teleport (food or experience levels).");
        server.run("xp Ed 3", "Ed: /home base", "wait 3");
        class_3222 ed = server.player("Ed");
        // With 3 levels given, arrival leaves food at 16, that is 20 less 4, and the level at 1,
        // that is 3 less 2.
        assertEquals(16, ed.method_7344().method_7586());
        assertEquals(1, ed.field_7520);
        server.run("obvato config set teleportHungerCost 0", "obvato config set teleportXpLevelsCost 0");
    }

    @Test
    void unsafeDestinationsAndOverworldNetherTripsAreRefused() {
        // Water is placed under the home, so the destination fails the safety check when the
        // countdown ends, and Fi is not moved.
        server.run("join Fi", "Fi: move 100 64 100", "Fi: /sethome pool", "water minecraft:overworld 100 63 100", "Fi: move 0 64 0");
        assertPrinted(server.run("Fi: /home pool", "wait 3"), "[Fi] subtitle: Teleport cancelled", "[Fi] subtitle: The destination is not safe.");
        assertEquals(0, server.player("Fi").method_23317());

        server.run("Fi: move 0 64 0 minecraft:the_nether", "Fi: /sethome hell", "Fi: move 0 64 0 minecraft:overworld");
        // This trip is refused as soon as it is asked for, with no warm-up.
        assertPrinted(server.run("Fi: /home hell"), "[Fi] chat: You can't teleport between the Overworld and the Nether.");
    }

    @Test
    void aZeroWarmUpTeleportsAtOnceAndTheDestinationsRuleSetsTheCooldown() {
        // The warm-up is zero, the general cooldown 1 ms, and the End's own cooldown 600000 ms.
        server.run("obvato config set warmupSeconds 0", "obvato config set cooldownMs 1",
            "obvato config set \"dimension.minecraft:the_end.cooldownMs\" 600000", "join Gil", "Gil: /sethome base",
            "Gil: move 5 64 5 minecraft:the_end", "Gil: /sethome end", "Gil: move 9 64 9 minecraft:overworld");
        assertPrinted(server.run("Gil: /home base"), "[Gil] subtitle: Teleported");
        assertEquals(0.5, server.player("Gil").method_23317());
        String out = server.run("Gil: /home end");
        // The trip to base left a cooldown, and going to the End is checked against the End's 600
        // s, so between 599 and 600 s remain.
        assertTrue(out.matches("(?s).*\\[Gil] chat: Wait (599|600)\\.\\d s before teleporting again\\..*"), out);
        server.run("obvato config set warmupSeconds 3", "obvato config set cooldownMs 5000");
    }
}
