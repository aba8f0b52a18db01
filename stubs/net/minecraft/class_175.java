// Stand-in for Minecraft's AdvancementCriterion: a trigger and its conditions, as JSON.
package net.minecraft;

import com.google.gson.JsonObject;

public class class_175 {
    private final JsonObject json = new JsonObject();

    public class_175(String trigger, JsonObject conditions) {
        json.add("conditions", conditions);
        json.addProperty("trigger", trigger);
    }

    public JsonObject toJson() {
        return json.deepCopy();
    }
}
