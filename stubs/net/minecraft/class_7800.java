// Stand-in for Minecraft's RecipeCategory: only MISC.
package net.minecraft;

public enum class_7800 {
    field_40642("misc");

    final String id;

    class_7800(String id) {
        this.id = id;
    }
}
