/*
 * Starts the mod without a server by pointing FabricLoader.GAME_DIR at a temporary directory and
 * calling onInitialize directly. With no config file, the defaults are written and the token item
 * is registered under obvato:home_slot_token. An existing file keeps its values, and any that are
 * out of range or missing are repaired. A file that is not valid JSON gives the defaults and is
 * left on disk as written.
 */
package org.ObvaTo.obvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.ObvaTo.obvato.config.ConfigManager;
import org.ObvaTo.obvato.items.ModItems;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartupTest {
    @Test
    void startWritesTheDefaultConfigAndRegistersTheToken(@TempDir Path dir) throws Exception {
        FabricLoader.GAME_DIR.set(dir);
        new Obvato().onInitialize();

        JsonObject cfg = JsonParser.parseString(Files.readString(dir.resolve("config/obvato/config.json"))).getAsJsonObject();
        // Defaults: 3 homes to begin with, a maximum of 27, and dimension limits of -1 for the
        // overworld, 3 for the Nether and 1 for the End.
        assertEquals(3, cfg.get("defaultLimit").getAsInt());
        assertEquals(27, cfg.get("maxLimit").getAsInt());
        JsonObject dims = cfg.getAsJsonObject("dimensionLimits");
        assertEquals(-1, dims.get("minecraft:overworld").getAsInt());
        assertEquals(3, dims.get("minecraft:the_nether").getAsInt());
        assertEquals(1, dims.get("minecraft:the_end").getAsInt());
        assertSame(ModItems.HOME_SLOT_TOKEN, class_7923.field_41178.get(class_2960.method_60655("obvato", "home_slot_token")));
    }

    @Test
    void anExistingConfigKeepsItsValuesAndIsRepaired(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("config/obvato/config.json");
        Files.createDirectories(file.getParent());
        // defaultLimit 5 is above maxLimit 2, no Nether limit is given, and the token chance of 3
        // is out of range.
        Files.writeString(file, "{\"maxLimit\": 2, \"defaultLimit\": 5, \"cooldownMs\": 100,"
            + " \"dimensionLimits\": {\"minecraft:the_end\": 4}, \"endShipTokenChance\": 3}");
        FabricLoader.GAME_DIR.set(dir);
        new Obvato().onInitialize();

        ConfigManager.Config cfg = ConfigManager.get();
        assertEquals(2, cfg.maxLimit);
        // The default limit is brought down to the maximum, 2.
        assertEquals(2, cfg.defaultLimit);
        assertEquals(100, cfg.cooldownMs);
        assertEquals(4, cfg.dimensionLimits.get("minecraft:the_end"));
        // The missing Nether limit is filled with its default of 3, while the End keeps the 4 it
        // was given.
        assertEquals(3, cfg.dimensionLimits.get("minecraft:the_nether"));
        // The End's rule takes its limit from dimensionLimits.
        assertEquals(4, cfg.dimensionRules.get("minecraft:the_end").limit);
        // A chance above 1 is brought down to 1.0.
        assertEquals(1.0, cfg.endShipTokenChance);
    }

    @Test
    void aConfigThatIsNotValidJsonGivesTheDefaultsAndIsKept(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("config/obvato/config.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"maxLimit\": 40,");
        FabricLoader.GAME_DIR.set(dir);
        new Obvato().onInitialize();

        assertEquals(27, ConfigManager.get().maxLimit);
        assertEquals(3, ConfigManager.get().defaultLimit);
        // The broken file is not overwritten with the defaults.
        assertEquals("{\"maxLimit\": 40,", Files.readString(file));
    }
}
