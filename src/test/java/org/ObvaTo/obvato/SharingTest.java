/*
 * Tests /sharehome and /publichome on the shared server. A share names the owner's UUID and the
 * home in a clickable accept command that only the named player can use; a share without a player
 * name goes to everyone, the sender included. Public homes need an operator unless the config says
 * otherwise, can be listed and visited by anyone, and everything stops when public homes are
 * turned off. Config changes are set back at the end of a test.
 */
package org.ObvaTo.obvato;

import static org.ObvaTo.obvato.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class SharingTest extends ServerTest {
    @Test
    void aHomeSharedWithOnePlayerIsGrantedToThemAlone() {
        server.run("join Gus", "join Hal", "join Ivy", "Gus: move 7 64 7", "Gus: /sethome base", "Gus: move 0 64 0");
        // The accept command names the owner by UUID, so that string is built from Gus's player.
        String gus = server.player("Gus").method_5667().toString();
        String out = server.run("Gus: /sharehome base Hal");
        // The printed form shows each clickable part with its click and hover events in braces.
        assertPrinted(out, "[Hal] chat: Gus shares the home base at 7 64 7 (minecraft:overworld). [Teleport]{run_command: /sharehome accept "
            + gus + " base}{show_text: Teleport to this home} [Copy]{copy_to_clipboard: 7 64 7 minecraft:overworld}", "[Gus] chat: Home shared with Hal.");
        // Only Hal is sent the share; Ivy gets no line at all.
        assertFalse(out.contains("[Ivy]"), out);

        // Accepting starts the normal three-second warm-up, so the test waits before checking that
        // Hal arrived at 7.0.
        server.run("Hal: /sharehome accept " + gus + " base", "wait 3");
        assertEquals(7.0, server.player("Hal").method_23317());
        assertPrinted(server.run("Ivy: /sharehome accept " + gus + " base"), "[Ivy] chat: That home was not shared with you, or no longer exists.");
        // A first argument that is not a UUID is refused before any home is looked up.
        assertPrinted(server.run("Ivy: /sharehome accept not-a-uuid base"), "[Ivy] chat: That share link is not valid.");
        assertPrinted(server.run("Gus: /sharehome nothing Hal"), "[Gus] chat: You have no home by that name.");
        assertPrinted(server.run("Gus: /sharehome base Nobody"), "[Gus] chat: No player was found");

        // Without a player name the share goes to every player, Gus included, so Ivy can now
        // accept it.
        out = server.run("Gus: /sharehome base", "Ivy: /sharehome accept " + gus + " base", "wait 1");
        assertPrinted(out, "[Ivy] chat: Gus shares the home base", "[Gus] chat: Gus shares the home base", "[Ivy] actionbar: [------------] Teleporting in 3 s");
    }

    @Test
    void publicHomesAreSetByOperatorsAndUsableByAnyone() {
        server.run("join Jo", "join Kim", "Jo: move 3 64 3", "Jo: /sethome base", "Kim: move 20 64 20");
        // Jo is not an operator yet, so making a home public is refused.
        assertPrinted(server.run("Jo: /publichome set base"), "[Jo] chat: Only operators can make a home public.");
        server.run("op Jo");
        assertPrinted(server.run("Jo: /publichome set base"), "[Jo] chat: Home base is now public.");
        assertPrinted(server.run("Jo: /publichome set base"), "[Jo] chat: That home is already public.");
        assertPrinted(server.run("Kim: /publichome list Jo"), "[Kim] chat: Public homes of Jo:", "[Kim] chat:  - base: 3 64 3 (minecraft:overworld)");

        // Kim uses the public home and ends at 3.0, the home's position.
        server.run("Kim: /publichome tp Jo base", "wait 3");
        assertEquals(3.0, server.player("Kim").method_23317());
        assertPrinted(server.run("Jo: /publichome unset base"), "[Jo] chat: Home base is now private.");
        assertPrinted(server.run("Kim: /publichome tp Jo base"), "[Kim] chat: That home is not public.");
        assertPrinted(server.run("Kim: /publichome list Jo"), "[Kim] chat: Jo has no public homes.");
    }

    @Test
    void publicHomeLimitHoldsWhenNotOpOnlyAndEverythingStopsWhenDisabled() {
        // Non-operators may now make homes public, but only one each.
        server.run("obvato config set publicHomesOpOnly false", "join Lu", "Lu: /sethome a", "Lu: /sethome b");
        assertPrinted(server.run("Lu: /publichome set a"), "[Lu] chat: Home a is now public.");
        assertPrinted(server.run("Lu: /publichome set b"), "[Lu] chat: You can have at most 1 public homes.");
        server.run("obvato config set allowPublicHomes false");
        assertPrinted(server.run("Lu: /publichome list"), "[Lu] chat: Public homes are turned off.");
        // Both flags are set back for the other tests on this server.
        server.run("obvato config set allowPublicHomes true", "obvato config set publicHomesOpOnly true");
    }
}
