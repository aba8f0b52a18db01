// Stand-in for Minecraft's Formatting: the colours and styles the mod gives its texts.
package net.minecraft;

public enum class_124 {
    /** YELLOW, GREEN, RED, DARK_GRAY, GOLD, BOLD, AQUA, BLUE, GRAY */
    field_1054, field_1060, field_1061, field_1063, field_1065, field_1067, field_1075, field_1078, field_1080
}
