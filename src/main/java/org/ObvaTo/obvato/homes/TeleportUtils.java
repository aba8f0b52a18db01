/*
 * Provides the spot check the scheduler runs before teleporting, and the move itself with an
 * arrival sound and two messages.
 */
package org.ObvaTo.obvato.homes;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class TeleportUtils {
    /**
     * Floors the coordinates to a block and accepts only when that block and the one below both
     * pass the method_15769 test on method_8316's result; any exception counts as not allowed.
     */
    public static boolean canTeleportTo(class_3218 world, double x, double y, double z) {
        class_2338 pos = new class_2338((int)Math.floor(x), (int)Math.floor(y), (int)Math.floor(z));
        try {
            if (!world.method_8316(pos).method_15769()) return false;
            class_2338 below = pos.method_10074();
            if (!world.method_8316(below).method_15769()) return false;
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void teleportPlayer(class_3222 player, class_3218 world, double x, double y, double z, float yaw, float pitch) {
        // The sound is played after the move, so it sounds at the arrival position; failures in
        // the sound or the messages are ignored once the move is done.
        player.method_14251(world, x, y, z, yaw, pitch);
        try {
            player.method_37908().method_8396(null, player.method_24515(), net.minecraft.class_3417.field_14627, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
        } catch (Exception ignored) {
        }
        try {
            player.field_13987.method_14364(new net.minecraft.class_5903(net.minecraft.class_2561.method_43471("obvato.teleport.arrived.title").method_27695(net.minecraft.class_124.field_1060, net.minecraft.class_124.field_1067)));
            player.field_13987.method_14364(new net.minecraft.class_5903(net.minecraft.class_2561.method_43471("obvato.teleport.arrived.subtitle").method_27692(net.minecraft.class_124.field_1080)));
        } catch (Exception ignored) {
        }
    }
}
