// Stand-in for Minecraft's ServerWorld: particles are sent to the players in it.
package net.minecraft;

import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        List<class_3222> players = players();
        for (class_3222 player : players) player.receive("particles: " + particle + " " + count);
        return players.size();
    }
}
