/*
 * Runs delayed home teleports. attemptTeleport checks cooldown, destination world, dimension
 * pairing, claims and hunger/XP costs, then either teleports at once or stores a TeleportSession
 * keyed by player UUID. A start-of-tick handler registered by init walks those sessions. It
 * cancels a session when the player can no longer be found, moves or loses health, sends countdown
 * feedback once per second, and at the end tick re-checks safety and costs before deducting them
 * and teleporting. Both paths share static maps of sessions, last-teleport timestamps, per-player
 * boss bars and boss-bar expiry ticks, and sessions only progress after init has registered the
 * handler.
 */
package org.ObvaTo.obvato.homes;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.ObvaTo.obvato.config.ConfigManager;
import org.ObvaTo.obvato.hooks.ClaimHook;

public class TeleportScheduler {
    /**
     * At most one pending warmup per player: a new attemptTeleport for the same UUID replaces the
     * old session through put.
     */
    private static final Map<UUID, TeleportSession> sessions = new ConcurrentHashMap<>();
    /**
     * Written on every completed teleport, instant or delayed, and read by isOnCooldown and
     * remainingCooldownMs; nothing in this class removes entries.
     */
    private static final Map<UUID, Long> lastTeleportMs = new ConcurrentHashMap<>(); // cooldown tracking
    // active boss bars per player, used to show warmup progress
    private static final Map<UUID, net.minecraft.class_3213> bossBars = new ConcurrentHashMap<>();
    // track when boss bars should be removed after success (tick -> remove when serverTicks >= value)
    private static final Map<UUID, Long> bossBarExpireTick = new ConcurrentHashMap<>();

    /**
     * Fallbacks used when configuration gives a negative warmup or a non-positive cooldown;
     * nothing in this class changes them.
     */
    private static long warmupSeconds = 3;
    private static long cooldownMs = 5000;

    /**
     * Expired success boss bars are cleaned first each tick, so a bar due at this tick is gone
     * before sessions are processed.
     */
    public static void init() {
        ServerTickEvents.START_SERVER_TICK.register(server -> {
            long tick = server.method_3780();
            // remove boss bars whose expiry tick has been reached
            cleanupExpiredBossBars(tick);
            // Iterating a copied array lets the loop remove sessions from the map without
            // disturbing the traversal.
            for (TeleportSession sess : sessions.values().toArray(new TeleportSession[0])) {
                class_3222 player = server.method_3760().method_14602(sess.playerUuid);
                // A UUID that no longer resolves to an online player ends the session and drops
                // its boss bar.
                if (player == null) {
                    sessions.remove(sess.playerUuid);
                    clearBossBar(sess.playerUuid);
                    continue;
                }
                // if boss bar is disabled in config but previously created, ensure it is cleared
                ConfigManager.Config cfg = ConfigManager.get();
                // Config is reread every tick, so turning the boss bar or progress display off
                // mid-warmup removes an existing bar at once.
                if (!cfg.warmupUseBossBar || !cfg.warmupShowProgress) {
                    clearBossBar(sess.playerUuid);
                }

                double dx = player.method_23317() - sess.startX;
                double dy = player.method_23318() - sess.startY;
                double dz = player.method_23321() - sess.startZ;
                // Squared distance over 0.01 means more than 0.1 blocks from the start; for
                // example, a 0.2 step along x gives 0.04 and cancels.
                boolean moved = (dx * dx + dy * dy + dz * dz) > 0.01;

                // Health more than 0.001 below the starting value counts as damage, but only when
                // cancel-on-damage is enabled; movement cancels regardless of config.
                boolean damaged = cfg.warmupCancelOnDamage && (player.method_6032() + 0.001 < sess.startHealth);
                if (moved || damaged) {
                    try {
                        player.field_13987.method_14364(new net.minecraft.class_5903(
                                net.minecraft.class_2561.method_43471("obvato.teleport.cancelled").method_27695(net.minecraft.class_124.field_1061, net.minecraft.class_124.field_1067)
                        ));
                        // When the player both moved and was damaged, the damage reason is the one
                        // shown.
                        String reason = damaged ? "obvato.teleport.cancelled_damage" : "obvato.teleport.cancelled_move";
                        player.field_13987.method_14364(new net.minecraft.class_5903(
                                net.minecraft.class_2561.method_43471(reason)
                        ));
                    } catch (Exception ignored) {
                    }
                    // Particles mark only movement cancellations.
                    if (moved) {
                        try {
                            if (player.method_37908() instanceof class_3218 sw) {
                                sw.method_14199(
                                        net.minecraft.class_2398.field_11231,
                                        player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                                        8,
                                        0.2, 0.4, 0.2,
                                        0.01
                                );
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // The session is dropped without deducting costs or starting the cooldown.
                    sessions.remove(sess.playerUuid);
                    clearBossBar(sess.playerUuid);
                    continue;
                }

                int remainingTicks = (int) (sess.endTick - tick);
                // Ceiling of remaining ticks over 20: 41 ticks gives 60/20 = 3, 40 gives 59/20 = 2
                // and 1 gives 1. At or past the end tick the result is 0, so no countdown is sent
                // on the final tick.
                int remainingSeconds = Math.max(0, (remainingTicks + 19) / 20);
                // Feedback fires once per displayed second; lastSecondSent starts at -1, so a
                // session's first tick always sends.
                if (remainingSeconds > 0 && remainingSeconds != sess.lastSecondSent) {
                    sess.lastSecondSent = remainingSeconds;
                    long totalTicks = Math.max(1, sess.endTick - sess.startTick);
                    // Fraction elapsed: with a 60-tick warmup and 45 ticks left, prog = 1 - 45/60
                    // = 0.25, which fills 3 of the 12 slots.
                    float prog = 1.0f - (remainingTicks / (float) totalTicks);
                    String bar = buildProgressBar(prog, 12);
                    if (cfg.warmupShowProgress) {
                        try {
                                            // Boss bar takes precedence over the action bar, which
                                            // takes precedence over two plain messages.
                                            if (cfg.warmupUseBossBar) {
                                                // Send progress to a boss bar
                                                updateBossBar(player, prog, remainingSeconds);
                                            } else if (cfg.warmupUseActionBar) {
                                                net.minecraft.class_2561 msg = net.minecraft.class_2561.method_43470(bar + " ")
                                                        .method_27692(net.minecraft.class_124.field_1054)
                                                        .method_10852(net.minecraft.class_2561.method_43469("obvato.teleport.countdown", remainingSeconds).method_27695(net.minecraft.class_124.field_1065, net.minecraft.class_124.field_1067));
                                                player.method_7353(msg, true);
                                            } else {
                                                // fallback when neither boss bar nor action bar is enabled
                                                player.field_13987.method_14364(new net.minecraft.class_5903(net.minecraft.class_2561.method_43469("obvato.teleport.countdown", remainingSeconds).method_27695(net.minecraft.class_124.field_1065, net.minecraft.class_124.field_1067)));
                                                player.field_13987.method_14364(new net.minecraft.class_5903(net.minecraft.class_2561.method_43470(bar).method_27692(net.minecraft.class_124.field_1054)));
                                            }
                        } catch (Exception ignored) {
                        }
                    }

                    try {
                        // These particles appear every displayed second, whatever the display
                        // settings.
                        if (player.method_37908() instanceof class_3218 sw) {
                            sw.method_14199(
                                    net.minecraft.class_2398.field_17430,
                                    player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                                    6,
                                    0.2, 0.4, 0.2,
                                    0.01
                            );
                        }
                    } catch (Exception ignored) {
                    }

                    if (cfg.warmupSoundEnabled) {
                        try {
                            // Pitch rises with progress from 0.8 toward 1.6 and is clamped to
                            // 0.6..1.8; for example, prog 0.5 gives 1.2. Volume from config is
                            // clamped to 0..2.
                            float pitch = (float) Math.max(0.6, Math.min(1.8, 0.8 + prog * 0.8));
                            float volume = Math.max(0f, Math.min(2f, cfg.warmupSoundVolume));
                            player.method_37908().method_8396(null, player.method_24515(), net.minecraft.class_3417.field_23116, net.minecraft.class_3419.field_15248, volume, pitch);
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Here only destination safety and costs are checked again; cooldown, dimension
                // and claim rules were checked when the session started.
                if (tick >= sess.endTick) {
                    class_3218 dest = sess.destWorld;
                    if (TeleportUtils.canTeleportTo(dest, sess.x, sess.y, sess.z)) {
                        // validate resources one more time (they might have changed)
                        if (hasResources(player, sess.hungerCost, sess.xpLevelCost)) {
                            deductResources(player, sess.hungerCost, sess.xpLevelCost);
                            TeleportUtils.teleportPlayer(player, dest, sess.x, sess.y, sess.z, sess.yaw, sess.pitch);
                            // show a completion indicator either via boss bar (success color) or action bar
                            if (cfg.warmupShowProgress && cfg.warmupUseBossBar) {
                                // The success bar replaces the progress bar, and
                                // cleanupExpiredBossBars removes it 40 ticks later.
                                showBossBarSuccess(player, tick, sess.homeName);
                            } else {
                                clearBossBar(sess.playerUuid);
                                if (cfg.warmupShowProgress && cfg.warmupUseActionBar) sendSuccessActionBar(player, sess.homeName);
                            }
                            // The cooldown clock starts only when the teleport is completed.
                            lastTeleportMs.put(sess.playerUuid, System.currentTimeMillis());
                            try {
                                player.field_13987.method_14364(new net.minecraft.class_5888(true));
                            } catch (Exception ignored) {
                            }
                        } else {
                            player.method_7353(net.minecraft.class_2561.method_43471("obvato.teleport.cost.missing").method_27692(net.minecraft.class_124.field_1061), false);
                            clearBossBar(sess.playerUuid);
                        }
                    } else {
                        try {
                            player.field_13987.method_14364(new net.minecraft.class_5903(
                                    net.minecraft.class_2561.method_43471("obvato.teleport.cancelled").method_27695(net.minecraft.class_124.field_1061, net.minecraft.class_124.field_1067)
                            ));
                            player.field_13987.method_14364(new net.minecraft.class_5903(
                                    net.minecraft.class_2561.method_43471("obvato.teleport.unsafe")
                            ));
                        } catch (Exception ignored) {
                        }
                        clearBossBar(sess.playerUuid);
                    }
                    // Whatever the outcome, the session ends at the end tick; a success boss bar
                    // outlives it until its expiry tick.
                    sessions.remove(sess.playerUuid);
                }
            }
        });
    }

    /**
     * Renders the fraction as a bracketed bar of length slots, with filled slots clamped to
     * 0..length; for example, 0.25 with 12 slots gives [===---------].
     */
    private static String buildProgressBar(float fraction, int length) {
        int filled = Math.min(length, Math.max(0, Math.round(fraction * length)));
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < length; i++) {
            sb.append(i < filled ? '=' : '-');
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * The cooldown is the one that applies to the teleport being tried. No stamp means no cooldown.
     */
    public static boolean isOnCooldown(UUID player, long cooldownMs) {
        Long last = lastTeleportMs.get(player);
        if (last == null) return false;
        return (System.currentTimeMillis() - last) < cooldownMs;
    }

    /**
     * Never negative: with a 5000 ms cooldown and a stamp from 3200 ms ago it returns 1800, which
     * attemptTeleport shows as 1.8.
     */
    public static long remainingCooldownMs(UUID player, long cooldownMs) {
        Long last = lastTeleportMs.get(player);
        if (last == null) return 0L;
        long rem = cooldownMs - (System.currentTimeMillis() - last);
        return Math.max(0L, rem);
    }

    /**
     * Handles a home teleport request; each refusal sends a red message and returns before
     * anything is stored or deducted.
     */
    public static void attemptTeleport(class_3222 player, HomeEntry entry) {
        UUID uuid = player.method_5667();
        // read config values: prefer dimension-specific rules when present
        ConfigManager.Config cfg = ConfigManager.get();
        // Dimension rules are looked up by the home's lowercased world string, and for each
        // setting a non-null rule value overrides the global config.
        ConfigManager.DimensionRule rule = cfg.dimensionRules != null ? cfg.dimensionRules.get(entry.world.toLowerCase(Locale.ROOT)) : null;
        long configCooldown = rule != null && rule.cooldownMs != null ? rule.cooldownMs : cfg.cooldownMs;
        // A positive configured cooldown, the destination's own when its rule sets one, replaces
        // the default for this check only.
        long cooldown = configCooldown > 0 ? configCooldown : cooldownMs;

        if (isOnCooldown(uuid, cooldown)) {
            long rem = remainingCooldownMs(uuid, cooldown);
            double seconds = rem / 1000.0;
            player.method_7353(net.minecraft.class_2561.method_43469("obvato.teleport.cooldown", String.format(Locale.ROOT, "%.1f", seconds)).method_27692(net.minecraft.class_124.field_1061), false);
            try {
                player.method_37908().method_8396(null, player.method_24515(), net.minecraft.class_3417.field_14627, net.minecraft.class_3419.field_15248, 0.5f, 1.0f);
            } catch (Exception ignored) {
            }
            return;
        }

        MinecraftServer server = player.method_5682();
        // The home's world string becomes a dimension key resolved on the server; an unknown
        // dimension ends the request.
        class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(entry.world));
        class_3218 dest = server.method_3847(key);
        if (dest == null) {
            player.method_7353(net.minecraft.class_2561.method_43469("obvato.error.world_not_found", entry.world).method_27692(net.minecraft.class_124.field_1061), false);
            return;
        }

        // Check dimension switches when the destination differs from the player's dimension
        try {
            class_5321<class_1937> playerKey = player.method_37908().method_27983();
            if (!playerKey.equals(dest.method_27983())) {
                // The block matches substrings of the lowercased dimension ids, so ids containing
                // overworld and nether on opposite sides are refused; other pairs pass.
                String pk = playerKey.method_29177().toString().toLowerCase();
                String dk = dest.method_27983().method_29177().toString().toLowerCase();
                // block cross-dimension teleports between Overworld and Nether (both directions)
                if ((pk.contains("overworld") && dk.contains("nether")) || (pk.contains("nether") && dk.contains("overworld"))) {
                    player.method_7353(net.minecraft.class_2561.method_43471("obvato.teleport.crossdim_blocked").method_27692(net.minecraft.class_124.field_1061), false);
                    return;
                }
            }
            // Prevent teleport into claimed areas
            net.minecraft.class_2338 bpos = new net.minecraft.class_2338((int)Math.floor(entry.x), (int)Math.floor(entry.y), (int)Math.floor(entry.z));
            if (ClaimHook.isClaimed(dest, bpos)) {
                player.method_7353(net.minecraft.class_2561.method_43471("obvato.teleport.claim_blocked").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }
        } catch (Exception ignored) {
        }

        long configWarmup = rule != null && rule.warmupSeconds != null ? rule.warmupSeconds : cfg.warmupSeconds;
        int hungerCost = rule != null && rule.hungerCost != null ? rule.hungerCost : cfg.teleportHungerCost;
        int xpCost = rule != null && rule.xpCost != null ? rule.xpCost : cfg.teleportXpLevelsCost;
        // A negative warmup falls back to 3 seconds, while exactly 0 is kept and means an instant
        // teleport below.
        if (configWarmup < 0) configWarmup = warmupSeconds; // fallback to scheduler default

        // check resources before starting
        if (!hasResources(player, hungerCost, xpCost)) {
            player.method_7353(net.minecraft.class_2561.method_43471("obvato.teleport.cost.missing").method_27692(net.minecraft.class_124.field_1061), false);
            return;
        }

        // The instant path runs the safety check now, because no session will check it later.
        if (configWarmup <= 0) {
            if (!TeleportUtils.canTeleportTo(dest, entry.x, entry.y, entry.z)) {
                player.method_7353(net.minecraft.class_2561.method_43471("obvato.teleport.unsafe").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }
            // deduct resources and perform teleport
            deductResources(player, hungerCost, xpCost);
            TeleportUtils.teleportPlayer(player, dest, entry.x, entry.y, entry.z, entry.yaw, entry.pitch);
            lastTeleportMs.put(uuid, System.currentTimeMillis());
            // show a quick hotbar indicator for instant teleport if configured and not using boss bar
            if (cfg.warmupShowProgress && cfg.warmupUseActionBar && !cfg.warmupUseBossBar) {
                sendSuccessActionBar(player, entry.name);
            }
            return;
        }

        long currentTick = server.method_3780();
        // Twenty ticks per second: a 3-second warmup started at tick 1000 ends at tick 1060.
        long endTick = currentTick + (configWarmup * 20L);
        // The player's current position and health are stored as the baselines for movement and
        // damage cancellation.
        TeleportSession sess = new TeleportSession(
                uuid,
                dest,
                entry.name,
                entry.x, entry.y, entry.z,
                entry.yaw, entry.pitch,
                currentTick,
                endTick,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                hungerCost,
                xpCost,
                player.method_6032()
        );
        sessions.put(uuid, sess);
        // The bar starts showing the full warmup seconds with zero progress.
        if (cfg.warmupShowProgress && cfg.warmupUseBossBar) {
            initBossBar(player, configWarmup);
        }
    }

    // ---- resource helpers ----
    private static boolean hasResources(class_3222 player, int hungerCost, int xpLevelsCost) {
        if (hungerCost > 0) {
            int food = player.method_7344().method_7586();
            if (food < hungerCost) return false;
        }
        if (xpLevelsCost > 0) {
            // fields refer to XP levels
            if (player.field_7520 < xpLevelsCost) return false;
        }
        return true;
    }

    /**
     * Food drops by the cost but not below 0, and the value read by method_7589 is capped at the
     * new food level. Levels are removed by passing the negated cost to method_7316.
     */
    private static void deductResources(class_3222 player, int hungerCost, int xpLevelsCost) {
        if (hungerCost > 0) {
            net.minecraft.class_1702 hm = player.method_7344();
            int newFood = Math.max(0, hm.method_7586() - hungerCost);
            hm.method_7580(newFood);
            hm.method_7581(Math.min(hm.method_7589(), newFood));
        }
        if (xpLevelsCost > 0) {
            player.method_7316(-xpLevelsCost);
        }
    }

    // ---- boss bar helpers ----
    private static void initBossBar(class_3222 player, long warmupSeconds) {
        UUID uuid = player.method_5667();
        net.minecraft.class_3213 bar = bossBars.get(uuid);
        if (bar == null) {
            // show HUD
            bar = new net.minecraft.class_3213(net.minecraft.class_2561.method_43469("obvato.teleport.countdown", warmupSeconds).method_27692(net.minecraft.class_124.field_1065), net.minecraft.class_1259.class_1260.field_5782, net.minecraft.class_1259.class_1261.field_5795);
            bossBars.put(uuid, bar);
        }
        if (!bar.method_14092().contains(player)) bar.method_14088(player);
        // ensure reset to in-progress state with proper formatting
        bar.method_5413(net.minecraft.class_2561.method_43469("obvato.teleport.countdown", warmupSeconds).method_27692(net.minecraft.class_124.field_1065));
        bar.method_5416(net.minecraft.class_1259.class_1260.field_5782);
        bar.method_5408(0.0f);
        bossBarExpireTick.remove(uuid);
    }

    /**
     * Follows the same reuse pattern and creates a bar when none exists, for example when the boss
     * bar is enabled mid-warmup; progress is clamped to 0..1.
     */
    private static void updateBossBar(class_3222 player, float progress, int remainingSeconds) {
        UUID uuid = player.method_5667();
        net.minecraft.class_3213 bar = bossBars.get(uuid);
        if (bar == null) {
            bar = new net.minecraft.class_3213(net.minecraft.class_2561.method_43469("obvato.teleport.countdown", remainingSeconds).method_27692(net.minecraft.class_124.field_1065), net.minecraft.class_1259.class_1260.field_5782, net.minecraft.class_1259.class_1261.field_5795);
            bossBars.put(uuid, bar);
        }
        if (!bar.method_14092().contains(player)) bar.method_14088(player);
        bar.method_5413(net.minecraft.class_2561.method_43469("obvato.teleport.countdown", remainingSeconds).method_27692(net.minecraft.class_124.field_1065));
        bar.method_5416(net.minecraft.class_1259.class_1260.field_5782);
        bar.method_5408(Math.max(0.0f, Math.min(1.0f, progress)));
        bossBarExpireTick.remove(uuid); // cancel any pending removal while progressing
    }

    /**
     * Switches the bar to full progress with a check mark and the home name, using Teleport when
     * the name is null.
     */
    private static void showBossBarSuccess(class_3222 player, long currentTick, String homeName) {
        UUID uuid = player.method_5667();
        net.minecraft.class_3213 bar = bossBars.get(uuid);
        if (bar == null) {
            // create immediately so that the player sees a success boss bar at top-center
            String nameText = homeName != null ? homeName : "Teleport";
            bar = new net.minecraft.class_3213(net.minecraft.class_2561.method_43470("✔ " + nameText).method_27692(net.minecraft.class_124.field_1060), net.minecraft.class_1259.class_1260.field_5785, net.minecraft.class_1259.class_1261.field_5795);
            bossBars.put(uuid, bar);
        }
        if (!bar.method_14092().contains(player)) bar.method_14088(player);
        bar.method_5416(net.minecraft.class_1259.class_1260.field_5785);
        bar.method_5408(1.0f);
        // set text to include the checkmark and the home name
        String nameText = homeName != null ? homeName : "Teleport";
        bar.method_5413(net.minecraft.class_2561.method_43470("✔ " + nameText).method_27692(net.minecraft.class_124.field_1060));
        // schedule removal ~2 seconds from now (40 ticks)
        bossBarExpireTick.put(uuid, currentTick + 40L);
    }

    /**
     * The bar leaves the map before method_14094 runs, so later calls find none; dropping its
     * expiry entry keeps the cleanup from revisiting it.
     */
    private static void clearBossBar(UUID uuid) {
        net.minecraft.class_3213 bar = bossBars.remove(uuid);
        if (bar != null) {
            bar.method_14094();
        }
        bossBarExpireTick.remove(uuid);
    }

    /**
     * A snapshot of the keys lets clearBossBar remove entries during the loop.
     */
    private static void cleanupExpiredBossBars(long currentTick) {
        for (UUID id : bossBarExpireTick.keySet().toArray(new UUID[0])) {
            Long expire = bossBarExpireTick.get(id);
            if (expire != null && currentTick >= expire) {
                clearBossBar(id);
            }
        }
    }

    /**
     * A null home name shows only the check mark, unlike the boss bar path; errors while sending
     * are ignored.
     */
    private static void sendSuccessActionBar(class_3222 player, String homeName) {
        try {
            // show success as an actionbar / hotbar indicator (sent via game info)
            String nameText = homeName != null ? homeName : "";
            net.minecraft.class_2561 success = net.minecraft.class_2561.method_43470("✔ ")
                    .method_27695(net.minecraft.class_124.field_1060, net.minecraft.class_124.field_1067)
                    .method_10852(net.minecraft.class_2561.method_43470(nameText).method_27692(net.minecraft.class_124.field_1060));
            // send as actionbar/hotbar indicator
            player.method_7353(success, true);
        } catch (Exception ignored) {
        }
    }
}
