// Stand-in for Minecraft's ParticleTypes: the four the mod spawns.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11211 = new class_2400("minecraft:happy_villager");
    public static final class_2400 field_11220 = new class_2400("minecraft:totem_of_undying");
    public static final class_2400 field_11231 = new class_2400("minecraft:angry_villager");
    public static final class_2400 field_17430 = new class_2400("minecraft:campfire_cosy_smoke");
}
