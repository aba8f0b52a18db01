// Stand-in for Minecraft's ClearTitleS2CPacket.
package net.minecraft;

/**
 * The reset flag is dropped; the game's packet keeps and sends it.
 */
public class class_5888 implements class_2596 {
    public class_5888(boolean reset) {
    }

    @Override
    public String toString() {
        return "clear title";
    }
}
