/*
 * Uses the loot console command to roll chest loot tables 10000 times on a private server, and
 * counts the home slot tokens that come out. The end city and ancient city chests must fall inside
 * fixed windows, and a plain dungeon chest must give none. After the chance is set to zero and the
 * config reloaded, a table not rolled before gives none, which shows the chance is read when a
 * table is first built.
 */
package org.ObvaTo.obvato;

import static org.ObvaTo.obvato.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootTest {
    private static int tokens(ServerHarness server, String table) {
        String out = server.run("loot " + table + " 10000");
        Matcher m = Pattern.compile("obvato:home_slot_token (\\d+)").matcher(out);
        // When no token line was printed, the count is 0.
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Test
    void tokensComeFromTheTargetChestsAtTheConfiguredChance(@TempDir Path dir) throws Exception {
        ServerHarness server = new ServerHarness(dir);
        int endCity = tokens(server, "minecraft:chests/end_city_treasure");
        int ancientCity = tokens(server, "minecraft:chests/ancient_city");
        // The windows allow 1050 to 1350 and 850 to 1150 tokens out of 10000 rolls, that is about
        // 12% and 10%.
        assertTrue(endCity > 1050 && endCity < 1350, "end city: " + endCity);
        assertTrue(ancientCity > 850 && ancientCity < 1150, "ancient city: " + ancientCity);
        assertPrinted(server.run("loot minecraft:chests/simple_dungeon 1000"), "[console] loot minecraft:chests/simple_dungeon x1000: nothing");

        // A table is built when first needed, with the chance the config holds then.
        Path file = dir.resolve("config/obvato/config.json");
        Files.writeString(file, Files.readString(file).replace("\"ancientCityTokenChance\": 0.1", "\"ancientCityTokenChance\": 0.0"));
        server.run("obvato config reload");
        // The ice box table has not been built yet, so it takes the new chance of 0 and yields
        // nothing.
        assertPrinted(server.run("loot minecraft:chests/ancient_city_ice_box 10000"), "x10000: nothing");
    }
}
