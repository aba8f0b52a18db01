/*
 * Tests when a player's home file is read and written, on private servers in temporary
 * directories. The file is read on join, and it is written again on leave and on stop from what is
 * held in memory. A file that holds only the map of homes still loads. A file that is not valid
 * JSON is left exactly as it was, even after homes are set, a token is used, and the player leaves
 * and the server stops.
 */
package org.ObvaTo.obvato;

import static org.ObvaTo.obvato.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1268;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {
    @Test
    void playerFileIsReadOnJoinAndWrittenOnLeaveAndAtStop(@TempDir Path dir) throws Exception {
        ServerHarness server = new ServerHarness(dir);
        Path file = server.playerFile("Eve");

        server.run("join Eve", "Eve: /sethome base", "leave Eve");
        // The file is edited while Eve is offline, so the next join must read the new limit of 6.
        Files.writeString(file, Files.readString(file).replace("\"homeLimit\": 3", "\"homeLimit\": 6"));
        String out = server.run("join Eve", "Eve: /home");
        // A limit of 6 with one home leaves 5 free slots; the text is split on "Free slot" to
        // count them.
        assertEquals(5, out.split("Free slot", -1).length - 1, out);

        // With the file deleted, leave must write it again from memory, home included.
        Files.delete(file);
        server.run("leave Eve");
        assertTrue(Files.readString(file).contains("\"base\""));

        // Deleted again, it is written once more on stop, with the edited limit still in it.
        Files.delete(file);
        server.run("stop");
        assertTrue(Files.readString(file).contains("\"homeLimit\": 6"));
    }

    @Test
    void aFileOfOnlyTheHomesMapIsReadAndAnUnreadableFileIsLeftAlone(@TempDir Path dir) throws Exception {
        ServerHarness server = new ServerHarness(dir);
        Files.createDirectories(server.playerFile("Old").getParent());
        // This file has no homeLimit or homes wrapper, only the map of homes, yet the home shows
        // in the menu.
        Files.writeString(server.playerFile("Old"), "{\"base\": {\"name\": \"base\", \"x\": 5.5, \"y\": 64, \"z\": 5.5, \"world\": \"minecraft:overworld\"}}");
        assertPrinted(server.run("join Old", "Old: /home"), "* base");

        // This JSON is cut off part way, so it cannot be parsed.
        String broken = "{\"homeLimit\": 6, \"homes\": {\"base\": {\"x\": 5.5";
        Files.writeString(server.playerFile("Bad"), broken);
        server.run("join Bad", "Bad: /sethome other", "give Bad obvato:home_slot_token", "Bad: use");
        // The player holds one token after using it, so with an unreadable file the token is not
        // taken.
        assertEquals(1, server.player("Bad").method_5998(class_1268.field_5808).method_7947());
        server.run("leave Bad", "stop");
        // After leave and stop the broken text is unchanged, while the old-format file has been
        // written with its home.
        assertEquals(broken, server.playerData("Bad"));
        assertTrue(server.playerData("Old").contains("\"base\""));
    }
}
