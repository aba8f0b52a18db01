package org.ObvaTo.obvato;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.Main;

/**
 * The mod as the stand-in server starts it (from fabric.mod.json), in a temporary game directory.
 * The mod keeps its state in statics, so a test class starts one and its tests use their own
 * players.
 */
public class ServerHarness {
    public final Path gameDir;
    public final Main main;
    private final List<String> printed = new ArrayList<>();

    public ServerHarness(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        this.main = new Main(gameDir, printed::add);
    }

    /** Runs console lines as the console does, ticking through each "wait"; returns what they printed. */
    public String run(String... lines) {
        int from = printed.size();
        for (String line : lines) {
            main.command(line);
            while (main.waiting()) main.server.tick();
        }
        return String.join("\n", printed.subList(from, printed.size()));
    }

    /** Fails unless every expected line was printed. */
    public static void assertPrinted(String printed, String... expected) {
        for (String line : expected) {
            if (!printed.contains(line)) throw new AssertionError("missing \"" + line + "\" in:\n" + printed);
        }
    }

    public class_3222 player(String name) {
        return main.server.method_3760().method_14571().stream()
            .filter(p -> p.method_5477().getString().equals(name)).findFirst().orElseThrow();
    }

    public String playerFile(String name) throws IOException {
        return Files.readString(gameDir.resolve("config/obvato/playerdata/world_" + player(name).method_5667() + ".json"));
    }
}
