/*
 * Stand-in for the game's dedicated server and its mod loader (Fabric Loader): not the game. It
 * reads every fabric.mod.json on the class path, starts each "main" entrypoint, builds the command
 * tree, and runs a server with three worlds that ticks 20 times a second. Console lines are the
 * game's commands, or stand for what a client does (see the README). Started with
 * -Dfabric-api.datagen it runs the "fabric-datagen" entrypoints instead, into
 * -Dfabric-api.datagen.output-dir.
 */
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_52;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class Main {
    public final MinecraftServer server;
    private final Map<class_2960, class_52> lootTables = new HashMap<>();
    private final Random random = new Random();
    private long resumeTick;
    private boolean running = true;

    public static void main(String[] args) throws Exception {
        if (System.getProperty("fabric-api.datagen") != null) {
            FabricDataGenerator generator = new FabricDataGenerator(Path.of(System.getProperty("fabric-api.datagen.output-dir")));
            for (Object entrypoint : entrypoints("fabric-datagen")) ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
            generator.run();
            return;
        }
        Main main = new Main(Path.of("").toAbsolutePath(), System.out::println);
        main.server.print("[console] Started: type a console line (see the README), or stop.");
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (IOException ignored) {
            }
            input.add("stop");
        }, "console");
        console.setDaemon(true);
        console.start();
        for (long next = System.nanoTime(); main.running; next += 50_000_000L) {
            main.server.tick();
            for (String line; main.running && !main.waiting() && (line = input.poll()) != null; ) main.command(line);
            long sleep = next + 50_000_000L - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L);
        }
    }

    /** Starts the mods in that game directory, then the server, whose output goes to out. */
    public Main(Path gameDir, Consumer<String> out) throws Exception {
        FabricLoader.GAME_DIR.set(gameDir);
        Class.forName(class_1802.class.getName()); // the game registers its own items before mods load
        for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
        // Unlike the game's server, no SERVER_STARTING or SERVER_STARTED event fires here; mods
        // see only the command registration below.
        server = new MinecraftServer(out);
        CommandRegistrationCallback.EVENT.invoker().register(server.getDispatcher(), new class_7157() { }, class_2170.class_5364.field_25420);
    }

    /** Creates the entrypoints of that kind named in each fabric.mod.json, and reads that mod's English texts. */
    private static List<Object> entrypoints(String kind) throws Exception {
        List<Object> result = new ArrayList<>();
        ClassLoader loader = Main.class.getClassLoader();
        for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = JsonParser.parseString(read(modJson)).getAsJsonObject();
            URL lang = loader.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (lang != null) {
                JsonParser.parseString(read(lang)).getAsJsonObject().entrySet()
                    .forEach(e -> class_5250.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            }
            JsonArray names = mod.getAsJsonObject("entrypoints").getAsJsonArray(kind);
            if (names == null) continue;
            // Each entry is read as a plain class name and built through its no-argument
            // constructor; Fabric Loader also takes Class::member references and objects with an
            // adapter, which this cannot load.
            for (JsonElement name : names) result.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
        }
        return result;
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** True while a "wait" line holds back the lines after it. */
    public boolean waiting() {
        return server.method_3780() < resumeTick;
    }

    /** Runs one console line. */
    public void command(String line) {
        line = line.trim();
        String[] w = line.split("\\s+");
        try {
            if (w[0].isEmpty() || w[0].startsWith("#")) return;
            if (w[0].endsWith(":")) {
                act(player(w[0].substring(0, w[0].length() - 1)), line.substring(w[0].length()).trim());
                return;
            }
            switch (w[0]) {
                case "join" -> join(w[1]);
                case "leave" -> leave(player(w[1]));
                case "op" -> player(w[1]).permissionLevel = 4;
                case "give" -> player(w[1]).method_31548().method_5447(0, new class_1799(item(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
                case "xp" -> player(w[1]).field_7520 = Integer.parseInt(w[2]);
                case "food" -> player(w[1]).method_7344().method_7580(Integer.parseInt(w[2]));
                case "gamemode" -> player(w[1]).creative = w[2].equals("creative");
                case "water" -> world(w[1]).water.add(new class_2338(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])));
                case "creative" -> creativeTab(w[1]);
                case "loot" -> loot(class_2960.method_60654(w[1]), Integer.parseInt(w[2]));
                case "wait" -> resumeTick = server.method_3780() + Math.round(Double.parseDouble(w[1]) * 20);
                case "stop" -> stop();
                default -> server.execute(new class_2168(server, null, 4), line.startsWith("/") ? line.substring(1) : line);
            }
        } catch (RuntimeException e) {
            server.print("[console] error: " + e.getMessage());
        }
    }

    /** What a player's client does: a command, a use of the stack in hand, a click, a move or damage. */
    private void act(class_3222 player, String action) {
        String[] w = action.split("\\s+");
        switch (w[0]) {
            case "use" -> {
                class_1799 stack = player.method_5998(class_1268.field_5808);
                if (!stack.method_7960()) {
                    class_1799 left = stack.method_7909().method_7836(player.method_37908(), player, class_1268.field_5808).getValue();
                    // The result is written to slot 0 whatever the hand; the game sets it back
                    // into the hand that used it.
                    player.method_31548().method_5447(0, left.method_7960() ? class_1799.field_8037 : left);
                }
            }
            case "click" -> Objects.requireNonNull(player.field_7512, "no screen is open")
                .method_7593(Integer.parseInt(w[1]), 0, class_1713.field_7790, player);
            case "move" -> player.method_14251(w.length > 4 ? world(w[4]) : player.method_51469(),
                Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), player.method_36454(), player.method_36455());
            // Health is cut directly and clamped at 0, without the armor, damage events and death
            // that the game's damage path applies.
            case "hurt" -> player.health = Math.max(0, player.health - Float.parseFloat(w[1]));
            default -> {
                if (!action.startsWith("/")) throw new IllegalArgumentException("unknown action: " + action);
                server.execute(new class_2168(server, player, player.permissionLevel), action.substring(1));
            }
        }
    }

    private void join(String name) {
        class_3222 player = new class_3222(world("minecraft:overworld"), name);
        server.method_3760().method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
    }

    private void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().method_14571().remove(player);
    }

    /** Disconnects everyone, then fires SERVER_STOPPED. */
    private void stop() {
        List.copyOf(server.method_3760().method_14571()).forEach(this::leave);
        // Only SERVER_STOPPED fires, after everyone has left; the game's server fires
        // SERVER_STOPPING first, while players are still online.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        running = false;
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().getPlayer(name);
        if (player == null) throw new IllegalArgumentException("No player was found: " + name);
        return player;
    }

    private class_3218 world(String id) {
        class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id)));
        if (world == null) throw new IllegalArgumentException("No such dimension: " + id);
        return world;
    }

    private class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.get(class_2960.method_60654(id));
        if (item == null) throw new IllegalArgumentException("Unknown item: " + id);
        return item;
    }

    private void creativeTab(String id) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(new class_5321<>(class_2960.method_60654("item_group"), class_2960.method_60654(id)))
            .invoker().modifyEntries(entries);
        List<String> items = entries.stacks.stream().map(stack -> stack.method_7909().toString()).toList();
        server.print("[console] creative " + id + ": " + (items.isEmpty() ? "nothing added" : String.join(", ", items)));
    }

    /** Rolls a loot table that many times and prints how many of each item came out. */
    private void loot(class_2960 id, int times) {
        // Each table is built, and MODIFY fired for it, once on its first roll and then kept for
        // the run; the game fires MODIFY again on every data reload.
        class_52 table = lootTables.computeIfAbsent(id, this::buildLootTable);
        Map<String, Integer> counts = new TreeMap<>();
        for (int i = 0; i < times; i++) {
            for (class_1799 stack : table.roll(random)) counts.merge(stack.method_7909().toString(), stack.method_7947(), Integer::sum);
        }
        List<String> parts = counts.entrySet().stream().map(e -> e.getKey() + " " + e.getValue()).toList();
        server.print("[console] loot " + id + " x" + times + ": " + (parts.isEmpty() ? "nothing" : String.join(", ", parts)));
    }

    /** The game's own pools are not rebuilt: a table starts empty and mods add theirs through MODIFY. */
    private class_52 buildLootTable(class_2960 id) {
        class_52.class_53 builder = new class_52.class_53();
        // The source is always VANILLA, even for a table that a data pack would replace in the
        // game.
        LootTableEvents.MODIFY.invoker().modifyLootTable(new class_5321<>(class_2960.method_60654("loot_table"), id),
            builder, LootTableSource.VANILLA, new class_7225.class_7874() { });
        return builder.method_338();
    }
}
