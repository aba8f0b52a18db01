// Stand-in for Minecraft's SubtitleS2CPacket.
package net.minecraft;

public class class_5903 implements class_2596 {
    private final class_2561 subtitle;

    public class_5903(class_2561 subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String toString() {
        return "subtitle: " + subtitle;
    }
}
