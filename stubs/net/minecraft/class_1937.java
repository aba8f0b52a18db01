// Stand-in for Minecraft's World: its registry key, water placed in it, and sounds played to the
// players in it.
package net.minecraft;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final boolean field_9236;
    public final Set<class_2338> water = new HashSet<>();
    protected final MinecraftServer server;
    private final class_5321<class_1937> key;

    protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.field_9236 = false;
        this.server = server;
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_3610 method_8316(class_2338 pos) {
        return water.contains(pos) ? class_3610.WATER : class_3610.EMPTY;
    }

    /**
     * Unlike the game, which plays a sound only to players within hearing range of pos, this sends
     * a text line to every player in the world except one.
     */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        for (class_3222 player : players()) {
            if (player != except) player.receive(String.format(Locale.ROOT, "sound: %s %.1f %.1f", sound, volume, pitch));
        }
    }

    public List<class_3222> players() {
        return server.method_3760().method_14571().stream().filter(p -> p.method_37908() == this).toList();
    }
}
