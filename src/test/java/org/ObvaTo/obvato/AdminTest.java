/*
 * Drives the /obvato admin command through the shared harness: each test feeds console or player
 * lines to server.run and checks the printed output with assertPrinted. The tests cover the
 * operator requirement, listing, clearing and counting a player's homes, and reading, setting and
 * reloading config keys, including a per-dimension limit written as a quoted dotted key.
 * ServerTest starts one server for the whole class, so each test joins players of its own.
 */
package org.ObvaTo.obvato;

import static org.ObvaTo.obvato.ServerHarness.assertPrinted;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class AdminTest extends ServerTest {
    @Test
    void onlyOperatorsReachTheAdminCommand() {
        // Before the op line, the command's requirement refuses Max, so the dispatcher skips that
        // node, finds no command and reports the line as unknown.
        assertPrinted(server.run("join Max", "Max: /obvato stats"), "[Max] chat: Unknown or incomplete command");
        assertPrinted(server.run("op Max", "Max: /obvato stats"), "[Max] chat: Homes in world world");
        assertPrinted(server.run("obvato"), "[console] /obvato homes <player>", "[console] /obvato config get|set|reload ...");
        assertPrinted(server.run("obvato config"), "[console] Config: /obvato config get <key>, set <key> <value>, reload");
    }

    @Test
    void adminListsAndClearsHomesAndCountsThem() {
        server.run("join Ned", "Ned: /sethome a");
        // Ned's home was saved where he joined, so it is listed at 1 64 1 in the overworld.
        assertPrinted(server.run("obvato homes Ned"), "[console] Homes of Ned (1):", "[console]  - a: 1 64 1 (minecraft:overworld)");
        assertPrinted(server.run("obvato stats"), "[console] Homes in world world", "[console] Total homes: 1");
        assertPrinted(server.run("obvato clear Ned"), "[console] Cleared every home of Ned.", "[Ned] chat: An admin cleared all your homes.");
        assertPrinted(server.run("obvato homes Ned"), "[console] Ned has no homes.");
        assertPrinted(server.run("obvato homes Nobody"), "[console] error: No player was found");
    }

    @Test
    void configGetSetAndReload() throws Exception {
        assertPrinted(server.run("obvato config get maxLimit"), "[console] maxLimit = 27");
        // A value that does not parse for an integer key is refused, and so is a key the config
        // does not know.
        assertPrinted(server.run("obvato config set maxLimit lots"), "[console] error: Invalid value: lots");
        assertPrinted(server.run("obvato config set nothing 1"), "[console] error: Unknown config key: nothing");

        // The key holds a colon and dots, so it is passed in quotes to be read as one argument.
        String key = "\"dimension.minecraft:the_end.limit\"";
        assertPrinted(server.run("obvato config set " + key + " 2"), "[console] dimension.minecraft:the_end.limit set to 2");
        assertPrinted(server.run("obvato config get " + key), "[console] dimension.minecraft:the_end.limit = 2");
        // With the End limit now 2, a and b are saved and c is refused with the per-dimension
        // message.
        String out = server.run("join Oz", "Oz: move 0 64 0 minecraft:the_end", "Oz: /sethome a", "Oz: /sethome b", "Oz: /sethome c");
        assertPrinted(out, "[Oz] subtitle: Home b saved", "[Oz] chat: You can't have more than 2 homes in this dimension.");

        Path file = dir.resolve("config/obvato/config.json");
        // The file on disk is edited directly; the new defaultLimit is only seen after reload
        // reads the file again.
        Files.writeString(file, Files.readString(file).replace("\"defaultLimit\": 3", "\"defaultLimit\": 5"));
        assertPrinted(server.run("obvato config reload", "obvato config get defaultLimit"), "[console] Config reloaded.", "[console] defaultLimit = 5");
    }
}
