// Stand-in for Minecraft's RegistryWrapper: only the WrapperLookup type, handed to providers and
// loot events.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
