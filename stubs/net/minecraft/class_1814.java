// Stand-in for Minecraft's Rarity: only UNCOMMON.
package net.minecraft;

public enum class_1814 {
    field_8907
}
