/*
 * Loads, normalises, reloads and saves the mod's JSON settings with Gson, keeping one shared
 * Config in static state. init writes a defaults file when none exists and otherwise parses the
 * existing one. Every successful load then passes through applyDefaults, which clamps values and
 * fills the per-dimension entries. get calls init lazily, and save writes the current object back
 * to the path that init resolved.
 */
package org.ObvaTo.obvato.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds the one config read from <config dir>/obvato/config.json; callers read it through
 * get().
 */
public class ConfigManager {
    /**
     * Field initialisers are the values used for keys missing from the JSON; applyDefaults
     * corrects out-of-range values after every load.
     */
    public static class Config {

        /**
         * Capped at maxLimit on load; zero or below becomes min(3, maxLimit).
         */
        public int defaultLimit = 3;
        public long cooldownMs = 5000;
        public int warmupSeconds = 3;
        /**
         * Zero or below is reset to 27 on load.
         */
        public int maxLimit = 27;

        public boolean allowPublicHomes = true;
        public boolean publicHomesOpOnly = true;
        public int publicHomeLimit = 1;

        /**
         * Keyed by dimension id; on load, any missing overworld, nether and end entries get -1, 3
         * and 1, and these values seed each DimensionRule.limit.
         */
        public Map<String, Integer> dimensionLimits = new HashMap<>();
        public int teleportHungerCost = 0;
        public int teleportXpLevelsCost = 0;

        public Map<String, DimensionRule> dimensionRules = new HashMap<>();

        public boolean warmupCancelOnDamage = true;

        public boolean warmupUseActionBar = true;
        public boolean warmupUseBossBar = false;
        public boolean warmupShowProgress = true;

        public boolean warmupSoundEnabled = true;
        /**
         * Clamped to 0..2 on load.
         */
        public float warmupSoundVolume = 0.6f;

        /**
         * Probabilities, clamped to 0..1 on load.
         */
        public double endShipTokenChance = 0.12;
        public double ancientCityTokenChance = 0.10;
    }

    /**
     * Boxed fields stay null when absent from the JSON; ensureDimRule fills only limit, from
     * dimensionLimits, and raises negative costs, warmup and cooldown to zero.
     */
    public static class DimensionRule {
        public Integer limit;
        public Long cooldownMs;
        public Integer warmupSeconds;
        public Integer hungerCost;
        public Integer xpCost;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Config config;
    private static Path configFile;

    /**
     * On an I/O error, or a file that is not valid JSON, the defaults are used in memory only and
     * no file is written.
     */
    public static void init() {
        try {
            Path cfgDir = FabricLoader.getInstance().getConfigDir().resolve("obvato");
            Files.createDirectories(cfgDir);
            configFile = cfgDir.resolve("config.json");
            // A missing file is created from defaults; save writes to configFile, which must be
            // assigned first.
            if (!Files.exists(configFile)) {
                config = new Config();
                applyDefaults(config);
                save();
            } else {
                String json = Files.readString(configFile, StandardCharsets.UTF_8);
                config = GSON.fromJson(json, Config.class);
                // Gson returns null for an empty file, so a fresh Config is used instead.
                if (config == null) config = new Config();
                applyDefaults(config);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            config = new Config();
            applyDefaults(config);
        }
    }

    public static Config get() {
        // Loads on first access if init has not run yet.
        if (config == null) init();
        return config;
    }

    /**
     * Returns false only when reading or parsing throws; the old config then stays in use, because
     * config is assigned only after fromJson returns. The init branches always report true, since
     * init handles its own errors.
     */
    public static boolean reload() {
        try {
            if (configFile == null) {
                init();
                return true;
            }
            if (!Files.exists(configFile)) {
                init();
                return true;
            }
            String json = Files.readString(configFile, StandardCharsets.UTF_8);
            config = GSON.fromJson(json, Config.class);
            if (config == null) config = new Config();
            applyDefaults(config);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void save() {
        try {
            String json = GSON.toJson(get());
            Files.writeString(configFile, json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: maxLimit is fixed before defaultLimit is capped by it, and dimensionLimits is
     * filled before ensureDimRule copies from it. Example: maxLimit 0 and defaultLimit 0 give
     * maxLimit 27, then defaultLimit min(3, 27) = 3; defaultLimit 40 with maxLimit 10 becomes 10.
     */
    private static void applyDefaults(Config cfg) {
        if (cfg == null) return;
        if (cfg.maxLimit <= 0) cfg.maxLimit = 27;
        if (cfg.defaultLimit <= 0) cfg.defaultLimit = Math.min(3, cfg.maxLimit);
        cfg.defaultLimit = Math.min(cfg.defaultLimit, cfg.maxLimit);

        if (cfg.publicHomeLimit < 0) cfg.publicHomeLimit = 0;

        if (cfg.dimensionLimits == null) cfg.dimensionLimits = new HashMap<>();
        // putIfAbsent keeps values the user set, and entries for other dimension ids are left
        // untouched.
        cfg.dimensionLimits.putIfAbsent("minecraft:overworld", -1);
        cfg.dimensionLimits.putIfAbsent("minecraft:the_nether", 3);
        cfg.dimensionLimits.putIfAbsent("minecraft:the_end", 1);

        if (cfg.teleportHungerCost < 0) cfg.teleportHungerCost = 0;
        if (cfg.teleportXpLevelsCost < 0) cfg.teleportXpLevelsCost = 0;

        if (cfg.dimensionRules == null) cfg.dimensionRules = new HashMap<>();
        ensureDimRule(cfg, "minecraft:overworld");
        ensureDimRule(cfg, "minecraft:the_nether");
        ensureDimRule(cfg, "minecraft:the_end");

        if (cfg.warmupSoundVolume < 0) cfg.warmupSoundVolume = 0;
        if (cfg.warmupSoundVolume > 2.0f) cfg.warmupSoundVolume = 2.0f;

        if (cfg.endShipTokenChance < 0) cfg.endShipTokenChance = 0;
        if (cfg.endShipTokenChance > 1) cfg.endShipTokenChance = 1;
        if (cfg.ancientCityTokenChance < 0) cfg.ancientCityTokenChance = 0;
        if (cfg.ancientCityTokenChance > 1) cfg.ancientCityTokenChance = 1;
    }

    /**
     * Example: with no overworld rule in the JSON, a new rule is added and its limit is copied
     * from dimensionLimits, giving -1 by default. A limit already set in the rule wins over
     * dimensionLimits.
     */
    private static void ensureDimRule(Config cfg, String id) {
        cfg.dimensionRules.putIfAbsent(id, new DimensionRule());
        DimensionRule r = cfg.dimensionRules.get(id);

        if (r.limit == null && cfg.dimensionLimits.containsKey(id)) {
            r.limit = cfg.dimensionLimits.get(id);
        }


        if (r.hungerCost != null && r.hungerCost < 0) r.hungerCost = 0;
        if (r.xpCost != null && r.xpCost < 0) r.xpCost = 0;
        if (r.warmupSeconds != null && r.warmupSeconds < 0) r.warmupSeconds = 0;
        if (r.cooldownMs != null && r.cooldownMs < 0) r.cooldownMs = 0L;
    }
}
