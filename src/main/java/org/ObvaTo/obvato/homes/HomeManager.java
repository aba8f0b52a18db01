/*
 * Keeps each player's homes and home limit per world in a shared cache keyed by world name and
 * UUID, loading a JSON file on first use and writing it back after each change. init must run
 * first: it sets the data directory and registers join, disconnect and server-stopped hooks, which
 * load a player into the cache, save that player's entry, and save every cached entry. Public
 * methods build their key from currentWorldName, which join, updateWorldContext and collectStats
 * refresh from the server. loadFromDisk accepts either a full PlayerData object or a bare homes
 * map, and returns null for an unreadable file; computeIfAbsent stores no mapping for null, so the
 * next call tries the file again.
 */
package org.ObvaTo.obvato.homes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.ObvaTo.obvato.config.ConfigManager;

public class HomeManager {
    /**
     * Pretty printing writes each player file indented across several lines.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static class PlayerData {
        public Map<String, HomeEntry> homes = new ConcurrentHashMap<>();
        /**
         * Gson builds PlayerData through this no-argument form, so a file without homeLimit keeps
         * the configured default read at load time.
         */
        public int homeLimit = ConfigManager.get().defaultLimit;
    }

    /**
     * Keys have the form "<world>_<uuid>". Disconnect saves an entry but leaves it here; only
     * deleteAllHomes removes one.
     */
    private static final Map<String, PlayerData> cache = new ConcurrentHashMap<>();
    private static Path dataDir;

    /**
     * Shared by every public method, so all calls act on whichever world was last set by join,
     * updateWorldContext or collectStats.
     */
    private static String currentWorldName = "world";

    public static void init() {
        // Files live under <config dir>/obvato/playerdata.
        dataDir = FabricLoader.getInstance().getConfigDir().resolve("obvato").resolve("playerdata");
        // A failure is only printed; later reads and writes then fail inside their own catch
        // blocks.
        try { Files.createDirectories(dataDir); } catch (IOException e) { e.printStackTrace(); }
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            try {
                class_3222 player = handler.method_32311();
                if (player != null) {
                    String worldName = getWorldName(server);
                    currentWorldName = worldName;
                    PlayerData pd = loadFromDisk(player.method_5667(), worldName);
                    if (pd != null) {
                        // put replaces any cached entry, so each join reloads the player from the
                        // file.
                        cache.put(getCacheKey(player.method_5667(), worldName), pd);
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            try {
                class_3222 player = handler.method_32311();
                if (player != null) {
                    String worldName = getWorldName(server);
                    String key = getCacheKey(player.method_5667(), worldName);
                    PlayerData pd = cache.get(key);
                    // A player with no cache entry (their file could not be read) keeps the file
                    // as it is.
                    if (pd != null) saveToDisk(player.method_5667(), worldName, pd);
                }
            } catch (Exception e) { e.printStackTrace(); }
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> saveAll());
    }

    public static void updateWorldContext(MinecraftServer server) {
        if (server != null) {
            currentWorldName = getWorldName(server);
        }
    }

    private static String getWorldName(MinecraftServer server) {
        try {
            // Any exception in this chain yields the name "world".
            return server.method_27728().method_150();
        } catch (Exception e) {
            return "world";
        }
    }

    private static String getCacheKey(UUID player, String worldName) {
        // For example, world name "world" gives "world_" followed by the UUID; saveAll and
        // collectStats split this format at the last '_'.
        return worldName + "_" + player.toString();
    }

    public static Map<String, HomeEntry> getHomes(UUID player) {
        String key = getCacheKey(player, currentWorldName);
        // loadFromDisk returns an empty PlayerData when the file is missing, and null, which is not
        // cached, when it cannot be read.
        PlayerData pd = cache.computeIfAbsent(key, k -> loadFromDisk(player, currentWorldName));
        return pd == null ? null : pd.homes;
    }

    public static HomeEntry getHome(UUID player, String name) {
        Map<String, HomeEntry> map = getHomes(player);
        return map == null ? null : map.get(name);
    }

    public static HomeEntry getFirstHome(UUID player) {
        Map<String, HomeEntry> map = getHomes(player);
        if (map == null || map.isEmpty()) return null;
        // ConcurrentHashMap has no insertion order, so which home comes first does not follow the
        // order the homes were set.
        return map.values().iterator().next();
    }

    public static boolean setHome(UUID player, String name, HomeEntry entry, int maxHomes) {
        String key = getCacheKey(player, currentWorldName);
        PlayerData pd = cache.computeIfAbsent(key, k -> loadFromDisk(player, currentWorldName));
        if (pd == null) return false;
        Map<String, HomeEntry> map = pd.homes;
        if (map == null) {
            map = new ConcurrentHashMap<>();
            pd.homes = map;
        }
        // The per-dimension cap applies only to new names. With a limit of 2 and two homes already
        // in that world, a new name is refused, while setting an existing name overwrites it.
        int dimLimit = getDimensionLimit(entry.world);
        if (dimLimit > 0) {
            int existingInDim = countHomesInDimension(player, entry.world);
            if (!map.containsKey(name)) {
                if (existingInDim >= dimLimit) {
                    return false;
                }
            }
        }
        // maxHomes comes from the caller. Like the dimension check, it applies only to a new name,
        // so an existing home can always be moved.
        if (!map.containsKey(name) && map.size() >= maxHomes) return false;
        map.put(name, entry);
        // Each successful change is written at once, so the cache and the file stay alike.
        saveToDisk(player, currentWorldName, pd);
        return true;
    }

    public static void deleteHome(UUID player, String name) {
        String key = getCacheKey(player, currentWorldName);
        PlayerData pd = cache.computeIfAbsent(key, k -> loadFromDisk(player, currentWorldName));
        if (pd != null && pd.homes != null) {
            pd.homes.remove(name);
            saveToDisk(player, currentWorldName, pd);
        }
    }

    public static void deleteAllHomes(UUID player) {
        String key = getCacheKey(player, currentWorldName);
        // Dropping the entry and writing a fresh PlayerData also resets homeLimit to the config
        // default; the next access reloads that file.
        cache.remove(key);
        saveToDisk(player, currentWorldName, new PlayerData());
    }

    private static PlayerData loadFromDisk(UUID player, String worldName) {
        try {
            // The file name is the cache key plus ".json".
            Path f = dataDir.resolve(worldName + "_" + player.toString() + ".json");
            if (Files.exists(f)) {
                String json = Files.readString(f, StandardCharsets.UTF_8);
                try {
                    // getAsJsonObject throws for a top-level array or primitive, which also leads
                    // to the fallback below.
                    JsonElement tree = JsonParser.parseString(json);
                    // A file of only the homes map has no "homes" member, so it takes the fallback.
                    if (!tree.getAsJsonObject().has("homes")) throw new IllegalStateException("no homes member");
                    PlayerData pd = GSON.fromJson(tree, PlayerData.class);
                    if (pd == null) pd = new PlayerData();
                    if (pd.homes == null) pd.homes = new ConcurrentHashMap<>();
                    clampLimit(pd);
                    return pd;
                } catch (Exception ex) {
                    // fall back to a file that holds only the homes map
                    Type type = new TypeToken<Map<String, HomeEntry>>() {}.getType();
                    // If this parse fails too, the exception reaches the outer catch and the
                    // method returns null.
                    Map<String, HomeEntry> map = GSON.fromJson(json, type);
                    PlayerData pd = new PlayerData();
                    pd.homes = (map != null) ? new ConcurrentHashMap<>(map) : new ConcurrentHashMap<>();
                    clampLimit(pd);
                    return pd;
                }
            }
        } catch (Exception e) { e.printStackTrace(); return null; }
        // A missing file gives an empty PlayerData with the default limit.
        return new PlayerData();
    }

    private static void saveToDisk(UUID player, String worldName, PlayerData pd) {
        try {
            Path f = dataDir.resolve(worldName + "_" + player.toString() + ".json");
            String json = GSON.toJson(pd);
            // The whole file is overwritten each time.
            Files.writeString(f, json, StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The stored limit is capped at maxLimit and then raised to defaultLimit, so the default wins
     * if it is the larger. With default 3 and max 10, a stored 0 gives 3 and a stored 15 gives 10;
     * with max 2 and default 3, min gives 2 and max then gives 3. The result is written to the
     * cached data but not saved here.
     */
    public static int getLimit(UUID player) {
        String key = getCacheKey(player, currentWorldName);
        PlayerData pd = cache.computeIfAbsent(key, k -> loadFromDisk(player, currentWorldName));
        if (pd == null) return ConfigManager.get().defaultLimit;
        int limit = (pd.homeLimit <= 0) ? ConfigManager.get().defaultLimit : pd.homeLimit;
        int max = ConfigManager.get().maxLimit;
        limit = Math.min(limit, max);
        limit = Math.max(limit, ConfigManager.get().defaultLimit);
        pd.homeLimit = limit;
        return limit;
    }

    /**
     * The sum is capped at maxLimit but not raised to the default. With max 10, a limit of 8 and
     * amount 5, min(10, 13) stores and returns 10.
     */
    public static int increaseLimit(UUID player, int amount) {
        String key = getCacheKey(player, currentWorldName);
        PlayerData pd = cache.computeIfAbsent(key, k -> loadFromDisk(player, currentWorldName));
        // The file could not be read: nothing is saved, and the limit is what getLimit gave then.
        if (pd == null) return ConfigManager.get().defaultLimit;
        int currentLimit = (pd.homeLimit <= 0) ? ConfigManager.get().defaultLimit : pd.homeLimit;
        int max = ConfigManager.get().maxLimit;
        pd.homeLimit = Math.min(max, currentLimit + amount);
        saveToDisk(player, currentWorldName, pd);
        return pd.homeLimit;
    }

    public static void saveAll() {
        for (Map.Entry<String, PlayerData> e : cache.entrySet()) {
            // the UUID never contains '_', so split at the last one to allow world names with '_'
            String k = e.getKey();
            int sep = k.lastIndexOf('_');
            if (sep >= 0) {
                String worldName = k.substring(0, sep);
                // The text after the last '_' is the UUID; the text before it is the world name.
                UUID playerId = UUID.fromString(k.substring(sep + 1));
                saveToDisk(playerId, worldName, e.getValue());
            }
        }
    }

    /**
     * Player files are counted and their homes summed straight from disk. Only cachedPlayers reads
     * the cache.
     */
    public static Stats collectStats(MinecraftServer server) {
        updateWorldContext(server);
        Stats stats = new Stats();
        stats.worldName = currentWorldName;
        try {
            if (Files.exists(dataDir)) {
                try (var stream = Files.list(dataDir)) {
                    for (Path p : stream.toList()) {
                        if (!Files.isRegularFile(p)) continue;
                        String name = p.getFileName().toString();
                        if (!name.endsWith(".json")) continue;
                        // Removes the five characters of ".json".
                        String base = name.substring(0, name.length() - 5);
                        int sep = base.lastIndexOf('_');
                        if (sep < 0) continue;
                        // Only files whose world part matches the current world exactly are
                        // counted.
                        if (!base.substring(0, sep).equals(currentWorldName)) continue;
                        // A file is counted before its UUID is parsed, so one whose name has no
                        // valid UUID still adds to playerFiles but adds no homes.
                        stats.playerFiles++;
                        try {
                            UUID uuid = UUID.fromString(base.substring(sep + 1));
                            PlayerData pd = loadFromDisk(uuid, currentWorldName);
                            if (pd != null && pd.homes != null) {
                                stats.totalHomes += pd.homes.size();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String prefix = currentWorldName + "_";
        // The trailing '_' keeps a world such as "world" from matching keys of "world_nether".
        stats.cachedPlayers = (int) cache.keySet().stream().filter(k -> k.startsWith(prefix)).count();
        return stats;
    }

    public static class Stats {
        public String worldName = "world";
        public int playerFiles = 0;
        public int cachedPlayers = 0;
        public int totalHomes = 0;
    }

    /**
     * Unlike getLimit, this sets only non-positive values to the default and caps the upper end.
     * With default 3, a stored 1 stays 1 here, and getLimit later raises it to 3.
     */
    private static void clampLimit(PlayerData pd) {
        if (pd == null) return;
        int max = ConfigManager.get().maxLimit;
        int def = ConfigManager.get().defaultLimit;
        if (pd.homeLimit <= 0) {
            pd.homeLimit = def;
        }
        pd.homeLimit = Math.min(pd.homeLimit, max);
    }

    public static int countPublicHomes(UUID player) {
        Map<String, HomeEntry> homes = getHomes(player);
        if (homes == null) return 0;
        int count = 0;
        for (HomeEntry entry : homes.values()) {
            // Null entries, which a hand-edited file can hold, are skipped.
            if (entry != null && entry.isPublic) count++;
        }
        return count;
    }

    public static boolean setHomePublic(UUID player, String name, boolean isPublic) {
        String key = getCacheKey(player, currentWorldName);
        PlayerData pd = cache.computeIfAbsent(key, k -> loadFromDisk(player, currentWorldName));
        if (pd == null || pd.homes == null) return false;
        HomeEntry entry = pd.homes.get(name);
        if (entry == null) return false;
        entry.isPublic = isPublic;
        saveToDisk(player, currentWorldName, pd);
        return true;
    }

    public static int countHomesInDimension(UUID player, String dimensionId) {
        Map<String, HomeEntry> homes = getHomes(player);
        if (homes == null) return 0;
        int count = 0;
        // The comparison ignores case. A null dimension becomes "", which matches only homes whose
        // world is the empty string.
        String dim = dimensionId == null ? "" : dimensionId.toLowerCase(java.util.Locale.ROOT);
        for (HomeEntry entry : homes.values()) {
            if (entry != null && entry.world != null && entry.world.toLowerCase(java.util.Locale.ROOT).equals(dim)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A dimensionRules entry with a non-null limit takes precedence over dimensionLimits. Keys are
     * looked up in lower case, and 0, returned when neither map has a value, means setHome applies
     * no dimension cap.
     */
    public static int getDimensionLimit(String dimensionId) {
        if (dimensionId == null) return 0;
        String key = dimensionId.toLowerCase(java.util.Locale.ROOT);
        ConfigManager.DimensionRule rule =
            (ConfigManager.get().dimensionRules != null)
                ? ConfigManager.get().dimensionRules.get(key)
                : null;
        if (rule != null && rule.limit != null) return rule.limit;

        Integer lim = ConfigManager.get().dimensionLimits.get(key);
        return (lim == null) ? 0 : lim;
    }
}
