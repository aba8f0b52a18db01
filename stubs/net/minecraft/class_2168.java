// Stand-in for Minecraft's ServerCommandSource: a player or the console, with a permission level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    /** The console when player is null. */
    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_44023() {
        return player;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /**
     * broadcastToOps is ignored here, while in the game a true value also sends the feedback to
     * other operators.
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        send("", feedbackSupplier.get());
    }

    public void method_9213(class_2561 message) {
        send("error: ", class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    private void send(String console, class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else server.print("[console] " + console + message);
    }
}
