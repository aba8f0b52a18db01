// Stand-in for Minecraft's ItemGroups: only TOOLS.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41060 =
        new class_5321<>(class_2960.method_60654("item_group"), class_2960.method_60654("tools"));
}
