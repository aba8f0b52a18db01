// Stand-in for Minecraft's ComponentType: a key for a value an item stack carries.
package net.minecraft;

public final class class_9331<T> {
}
