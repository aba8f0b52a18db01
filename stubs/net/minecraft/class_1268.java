// Stand-in for Minecraft's Hand: only MAIN_HAND.
package net.minecraft;

public enum class_1268 {
    field_5808
}
