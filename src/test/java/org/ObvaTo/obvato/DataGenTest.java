/*
 * Runs the game's main entry with Fabric's data-generation properties set, so generation writes
 * into a temporary directory. It checks that exactly two files appear, the shaped recipe for the
 * home slot token and the advancement that unlocks it. It then parses both as JSON and compares
 * fields as compact strings. Finally it requires each generated file to equal, as a string, the
 * copy kept under src/main/generated.
 */
package org.ObvaTo.obvato;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenTest {
    private static final String RECIPE = "data/obvato/recipe/home_slot_token.json";
    private static final String ADVANCEMENT = "data/obvato/advancement/recipes/misc/home_slot_token.json";

    @Test
    void dataGenerationWritesTheTokenRecipeAndItsAdvancement(@TempDir Path dir) throws Exception {
        System.setProperty("fabric-api.datagen", "");
        // Output goes to the test's temporary directory, so it can be walked and compared without
        // touching the committed files.
        System.setProperty("fabric-api.datagen.output-dir", dir.toString());
        Main.main(new String[0]);

        try (Stream<Path> files = Files.walk(dir)) {
            // Paths are made relative and sorted so the order of the walk does not matter; the
            // advancement path sorts before the recipe path.
            assertEquals(List.of(ADVANCEMENT, RECIPE), files.filter(Files::isRegularFile).map(p -> dir.relativize(p).toString()).sorted().toList());
        }
        JsonObject recipe = JsonParser.parseString(Files.readString(dir.resolve(RECIPE))).getAsJsonObject();
        assertEquals("minecraft:crafting_shaped", recipe.get("type").getAsString());
        assertEquals("misc", recipe.get("category").getAsString());
        // With E as ender pearl and N as nether star, the pattern is eight pearls in a ring around
        // one star in the centre.
        assertEquals("[\"EEE\",\"ENE\",\"EEE\"]", recipe.get("pattern").toString());
        assertEquals("{\"E\":{\"item\":\"minecraft:ender_pearl\"},\"N\":{\"item\":\"minecraft:nether_star\"}}", recipe.get("key").toString());
        assertEquals("{\"count\":1,\"id\":\"obvato:home_slot_token\"}", recipe.get("result").toString());

        JsonObject criteria = JsonParser.parseString(Files.readString(dir.resolve(ADVANCEMENT))).getAsJsonObject().getAsJsonObject("criteria");
        // Holding either ingredient fires an inventory_changed criterion, and a third criterion
        // fires once the recipe is unlocked.
        assertEquals("{\"conditions\":{\"items\":[{\"items\":\"minecraft:ender_pearl\"}]},\"trigger\":\"minecraft:inventory_changed\"}",
            criteria.get("has_ender_pearl").toString());
        assertEquals("{\"conditions\":{\"items\":[{\"items\":\"minecraft:nether_star\"}]},\"trigger\":\"minecraft:inventory_changed\"}",
            criteria.get("has_nether_star").toString());
        assertEquals("minecraft:recipe_unlocked", criteria.getAsJsonObject("has_the_recipe").get("trigger").getAsString());

        // What is committed under src/main/generated, and shipped in the jar, is what data generation writes.
        for (String file : List.of(RECIPE, ADVANCEMENT)) {
            assertEquals(Files.readString(dir.resolve(file)), Files.readString(Path.of("src/main/generated", file)));
        }
    }
}
