// Stand-in for Minecraft's ShapedRecipeJsonBuilder: records what the provider declares, and
// offerTo hands the game's 1.21.1 shaped-recipe JSON and its unlock advancement to the exporter.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2447 {
    private final class_7800 category;
    private final class_1792 output;
    private final int count;
    private final List<String> pattern = new ArrayList<>();
    private final Map<Character, class_1792> inputs = new LinkedHashMap<>();
    private final Map<String, class_175> criteria = new LinkedHashMap<>();

    private class_2447(class_7800 category, class_1935 output, int count) {
        this.category = category;
        this.output = output.method_8389();
        this.count = count;
    }

    public static class_2447 method_10436(class_7800 category, class_1935 output, int count) {
        return new class_2447(category, output, count);
    }

    public class_2447 method_10439(String row) {
        pattern.add(row);
        return this;
    }

    public class_2447 method_10434(Character c, class_1935 item) {
        inputs.put(c, item.method_8389());
        return this;
    }

    public class_2447 method_10429(String name, class_175 criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public void method_17972(class_8790 exporter, class_2960 recipeId) {
        JsonObject key = new JsonObject();
        inputs.forEach((c, item) -> {
            JsonObject ingredient = new JsonObject();
            ingredient.addProperty("item", id(item));
            key.add(c.toString(), ingredient);
        });
        JsonArray rows = new JsonArray();
        pattern.forEach(rows::add);
        JsonObject result = new JsonObject();
        result.addProperty("count", count);
        result.addProperty("id", id(output));
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shaped");
        recipe.addProperty("category", category.id);
        recipe.add("key", key);
        recipe.add("pattern", rows);
        recipe.add("result", result);

        JsonObject unlocked = new JsonObject();
        unlocked.addProperty("recipe", recipeId.toString());
        JsonObject allCriteria = new JsonObject();
        allCriteria.add("has_the_recipe", new class_175("minecraft:recipe_unlocked", unlocked).toJson());
        criteria.forEach((name, criterion) -> allCriteria.add(name, criterion.toJson()));
        JsonArray anyOf = new JsonArray();
        allCriteria.keySet().forEach(anyOf::add);
        JsonArray requirements = new JsonArray();
        requirements.add(anyOf);
        JsonArray recipes = new JsonArray();
        recipes.add(recipeId.toString());
        JsonObject rewards = new JsonObject();
        rewards.add("recipes", recipes);
        JsonObject advancement = new JsonObject();
        advancement.addProperty("parent", "minecraft:recipes/root");
        advancement.add("criteria", allCriteria);
        advancement.add("requirements", requirements);
        advancement.add("rewards", rewards);

        class_2960 advancementId = class_2960.method_60655(recipeId.method_12836(), "recipes/" + category.id + "/" + recipeId.method_12832());
        exporter.accept(recipeId, recipe, advancementId, advancement);
    }

    private static String id(class_1792 item) {
        return class_7923.field_41178.getId(item).toString();
    }
}
