// Stand-in for Minecraft's SaveProperties: only the level name.
package net.minecraft;

public interface class_5219 {
    String method_150();
}
