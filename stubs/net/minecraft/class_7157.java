// Stand-in for Minecraft's CommandRegistryAccess: only passed to command registration.
package net.minecraft;

public interface class_7157 {
}
