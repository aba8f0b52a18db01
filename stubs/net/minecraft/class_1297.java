// Stand-in for Minecraft's Entity: uuid, name, world, position and facing.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    protected class_1937 world;
    protected double x, y, z;
    protected float yaw, pitch;
    private final UUID uuid;
    private final String name;

    protected class_1297(class_1937 world, UUID uuid, String name) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        // This is always the name given to the constructor, where the game uses a custom name when
        // one is set, and for players their profile name.
        return class_2561.method_43470(name);
    }

    public MinecraftServer method_5682() {
        return world.server;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
