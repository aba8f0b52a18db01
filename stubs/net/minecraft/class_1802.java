// Stand-in for Minecraft's Items: the game items the mod names, under their game ids.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8258 = register("white_bed");
    public static final class_1792 field_8059 = register("orange_bed");
    public static final class_1792 field_8349 = register("magenta_bed");
    public static final class_1792 field_8286 = register("light_blue_bed");
    public static final class_1792 field_8863 = register("yellow_bed");
    public static final class_1792 field_8679 = register("lime_bed");
    public static final class_1792 field_8417 = register("pink_bed");
    public static final class_1792 field_8754 = register("gray_bed");
    public static final class_1792 field_8146 = register("light_gray_bed");
    public static final class_1792 field_8390 = register("cyan_bed");
    public static final class_1792 field_8262 = register("purple_bed");
    public static final class_1792 field_8893 = register("blue_bed");
    public static final class_1792 field_8464 = register("brown_bed");
    public static final class_1792 field_8368 = register("green_bed");
    public static final class_1792 field_8789 = register("red_bed");
    public static final class_1792 field_8112 = register("black_bed");
    public static final class_1792 field_8871 = register("gray_stained_glass_pane");
    public static final class_1792 field_8240 = register("light_gray_stained_glass_pane");
    /**
     * Unlike the game, beds and ender pearls here are plain items with default settings, so using
     * a pearl only passes its stack back.
     */
    public static final class_1792 field_8634 = register("ender_pearl");
    public static final class_1792 field_8137 = register("nether_star");

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60654(path), new class_1792(new class_1792.class_1793()));
    }
}
