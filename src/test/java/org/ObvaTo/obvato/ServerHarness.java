package org.ObvaTo.obvato;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
        return main.server.method_3760().getPlayer(name);
    }

    /** The player's file, found by the offline-mode UUID of that name, online or not. */
    public Path playerFile(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return gameDir.resolve("config/obvato/playerdata/world_" + uuid + ".json");
    }

    public String playerData(String name) throws IOException {
        return Files.readString(playerFile(name));
    }
}
