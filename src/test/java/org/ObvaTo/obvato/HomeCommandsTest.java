/*
 * Covers /sethome, /home, /renhome and /delhome on the shared server, checking both the printed
 * output and the player's JSON file. Limits come from the default config: three homes in all and
 * one in the End. The home menu is tested for where it places beds, free slots and locked slots,
 * and for what a click on each does. A test that raises the limits sets them back at its end,
 * because every test in the class shares one server.
 */
package org.ObvaTo.obvato;

import static org.ObvaTo.obvato.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class HomeCommandsTest extends ServerTest {
    /**
     * Reads the player's file straight after a command, so these tests expect every change to be
     * on disk at once; the homes sit under the "homes" key.
     */
    private static JsonObject homes(String player) throws Exception {
        return JsonParser.parseString(server.playerData(player)).getAsJsonObject().getAsJsonObject("homes");
    }

    @Test
    void setHomeSavesWherePlayersStand() throws Exception {
        // The position is stored unrounded: 10.5 and -3.5 come back exactly as typed.
        String out = server.run("join Ann", "Ann: move 10.5 70 -3.5", "Ann: /sethome base");
        assertPrinted(out, "[Ann] subtitle: Home set!", "[Ann] subtitle: Home base saved", "[Ann] particles: minecraft:happy_villager 20");
        JsonObject base = homes("Ann").getAsJsonObject("base");
        assertEquals(10.5, base.get("x").getAsDouble());
        assertEquals(-3.5, base.get("z").getAsDouble());
        assertEquals("minecraft:overworld", base.get("world").getAsString());
        // From the console there is no player to save a home for, so the command is refused.
        assertPrinted(server.run("sethome base"), "[console] error: Only players can use this command.");
    }

    @Test
    void setHomeStopsAtTheHomeLimitAndTheDimensionLimit() {
        // With the default limit of 3, homes a, b and c are saved and d is refused.
        String out = server.run("join Ben", "Ben: /sethome a", "Ben: /sethome b", "Ben: /sethome c", "Ben: /sethome d");
        assertPrinted(out, "[Ben] subtitle: Home c saved", "[Ben] chat: You have reached your home limit (3).");
        // Saving over an existing name adds no new home, so it succeeds even at the limit.
        assertPrinted(server.run("Ben: /sethome a"), "[Ben] subtitle: Home a saved");

        // The End allows one home by default, so e1 is saved and e2 is refused.
        out = server.run("join Bea", "Bea: move 5 64 5 minecraft:the_end", "Bea: /sethome e1", "Bea: /sethome e2");
        assertPrinted(out, "[Bea] subtitle: Home e1 saved", "[Bea] chat: You can't have more than 1 homes in this dimension.");
    }

    @Test
    void homeMenuShowsBedsCentredWithFreeAndLockedSlots() {
        server.run("join Cid", "Cid: /sethome base");
        String out = server.run("Cid: /home");
        // One home with a limit of 3 gives three usable slots centred on slot 13, that is 12 to
        // 14, with the bed first; 11 and 15 on either side are locked.
        assertPrinted(out, "[Cid] screen: Your homes", "[Cid] slot 11: minecraft:gray_stained_glass_pane Locked",
            "[Cid] slot 13: minecraft:light_gray_stained_glass_pane Free slot",
            "[Cid] slot 14: minecraft:light_gray_stained_glass_pane Free slot",
            "[Cid] slot 15: minecraft:gray_stained_glass_pane Locked");
        // Bed colour varies, so a regex matches any bed item in slot 12.
        assertTrue(out.matches("(?s).*\\[Cid] slot 12: minecraft:\\w+_bed \\* base.*"), out);

        assertPrinted(server.run("Cid: click 0"), "[Cid] subtitle: Locked: a Home Slot Token unlocks more slots.");
        assertPrinted(server.run("Cid: click 13"), "[Cid] subtitle: Free slot: use /sethome <name> to add a home.");
        // A click on a bed starts the warm-up, and after one tick the action bar shows the full
        // three seconds.
        assertPrinted(server.run("Cid: click 12", "wait 1"), "[Cid] actionbar: [------------] Teleporting in 3 s");
    }

    @Test
    void renameAndDeleteHomes() throws Exception {
        server.run("join Dee", "Dee: /sethome a", "Dee: /sethome b");
        assertPrinted(server.run("Dee: /renhome a c"), "[Dee] chat: Home a renamed to c.");
        assertTrue(homes("Dee").has("c"));
        assertFalse(homes("Dee").has("a"));
        assertPrinted(server.run("Dee: /renhome zz y"), "[Dee] chat: You have no home by that name to rename.");

        // A rename stores the new name before it deletes the old, so at the limit it is refused.
        server.run("Dee: /sethome d");
        // Dee holds c, b and d, three homes in all; storing e before deleting d would make four,
        // so the rename is refused and d stays.
        assertPrinted(server.run("Dee: /renhome d e"), "[Dee] chat: The home could not be renamed: home limit reached.");
        assertTrue(homes("Dee").has("d"));

        assertPrinted(server.run("Dee: /delhome b"), "[Dee] chat: Home b deleted.");
        assertFalse(homes("Dee").has("b"));
        assertPrinted(server.run("Dee: /delhome b"), "[Dee] chat: You have no home by that name.");
    }

    @Test
    void theMenuShowsTheFirst27HomesOfALimitAbove27() {
        // Both limits are raised to 40, and 28 homes, h10 to h37, are saved.
        server.run("obvato config set maxLimit 40", "obvato config set defaultLimit 40", "join Eli");
        for (int i = 10; i < 38; i++) server.run("Eli: /sethome h" + i);
        String out = server.run("Eli: /home");
        // The menu has 27 slots filled in order from h10 in slot 0, so slot 18 holds h28 and slot
        // 26 holds h36; h37 is not shown.
        assertTrue(out.matches("(?s).*\\[Eli] slot 18: minecraft:\\w+_bed \\* h28\n.*\\[Eli] slot 26: minecraft:\\w+_bed \\* h36.*"), out);
        // Sets the config back, since later tests on this server expect the defaults.
        server.run("obvato config set defaultLimit 3", "obvato config set maxLimit 27");
    }
}
