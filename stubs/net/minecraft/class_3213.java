// Stand-in for Minecraft's ServerBossBar: its players are sent the bar once a tick when it changed.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class class_3213 extends class_1259 {
    private static final Set<class_3213> CHANGED = new LinkedHashSet<>();
    private final Set<class_3222> players = new LinkedHashSet<>();

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(name, color, style);
    }

    @Override
    protected void changed() {
        CHANGED.add(this);
    }

    public void method_14088(class_3222 player) {
        if (players.add(player)) changed();
    }

    public void method_14094() {
        players.forEach(player -> player.receive("bossbar removed"));
        players.clear();
    }

    public Collection<class_3222> method_14092() {
        return Collections.unmodifiableCollection(players);
    }

    /** Sends each changed bar to its players, as the game does at the end of a tick. */
    public static void sendChanges() {
        for (class_3213 bar : CHANGED) {
            for (class_3222 player : bar.players) player.receive("bossbar: " + bar.name + " " + bar.color.id + " " + Math.round(bar.percent * 100) + "%");
        }
        CHANGED.clear();
    }
}
