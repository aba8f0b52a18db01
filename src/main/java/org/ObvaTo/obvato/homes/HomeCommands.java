/*
 * Registers the mod's chat commands: personal homes (/sethome, /home, /delhome, /renhome), sharing
 * (/sharehome), public homes (/publichome), and an operator-only /obvato tree for listing,
 * clearing, stats and live config edits. Each handler gets the calling player from the command
 * source and checks its input. It then hands storage to HomeManager, movement to TeleportScheduler
 * and settings to ConfigManager, and reports the outcome through translation keys. Sharing state
 * lives only in the static SHARE_GRANTS set: sendShare adds grants and the accept subcommand reads
 * them through isShared. Handlers return 0 on most refusals and 1 or an item count otherwise, and
 * Brigadier passes that back as the command result.
 */
package org.ObvaTo.obvato.homes;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2398;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5903;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.ObvaTo.obvato.config.ConfigManager;
import org.ObvaTo.obvato.gui.HomesScreenFactory;

public class HomeCommands {

    /**
     * In-memory grants keyed as owner:lowercased-name:recipient, with * as the recipient part for
     * a share sent to everyone. The concurrent key set lets adds and lookups run without an
     * external lock. Only sendShare adds entries and nothing in this class removes them, so a
     * grant lasts as long as the class stays loaded.
     */
    private static final Set<String> SHARE_GRANTS = ConcurrentHashMap.newKeySet();

    /**
     * Builds the grant key. Lowercasing with Locale.ROOT makes the name part case-insensitive, so
     * sharing Base and accepting base hit the same key. Example: owner <uuid>, name Base, no
     * recipient gives "<uuid>:base:*", and the same name with recipient <uuid2> gives
     * "<uuid>:base:<uuid2>".
     */
    private static String shareKey(UUID owner, String name, UUID recipient) {
        return owner + ":" + name.toLowerCase(Locale.ROOT) + ":" + (recipient == null ? "*" : recipient.toString());
    }

    /**
     * True in three cases: the recipient is the owner, a grant exists for that exact recipient, or
     * a wildcard grant exists from a share to everyone. The direct owner comparison lets an owner
     * use their own share button without any grant being stored.
     */
    private static boolean isShared(UUID owner, String name, UUID recipient) {
        return owner.equals(recipient)
            || SHARE_GRANTS.contains(shareKey(owner, name, recipient))
            || SHARE_GRANTS.contains(shareKey(owner, name, null));
    }

    /**
     * Only hooks the callback. The command tree below is built each time the registration event
     * fires, against the dispatcher that event supplies.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {

            // /sethome <name>
            dispatcher.register(
                class_2170.method_9247("sethome")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            class_3222 player = src.method_44023();
                            // A null player from method_44023 means the source is not a player.
                            // Every handler in this class that needs a player stops here with
                            // players_only and returns 0.
                            if (player == null) {
                                src.method_9213(class_2561.method_43471("obvato.error.players_only"));
                                return 0;
                            }
                            // StringArgumentType.word() accepts only unquoted characters (letters,
                            // digits, _ - . +), so a home name never contains spaces or colons.
                            String name = StringArgumentType.getString(ctx, "name");
                            class_3218 world = player.method_51469();
                            UUID uuid = player.method_5667();
                            // Snapshot of the player's current coordinates and two rotation
                            // values, plus the world's identifier as a string, which /home later
                            // turns back into a world key.
                            HomeEntry entry = new HomeEntry(
                                name,
                                player.method_23317(), player.method_23318(), player.method_23321(),
                                player.method_36454(), player.method_36455(),
                                world.method_27983().method_29177().toString()
                            );

                            // The per-dimension cap is checked before the personal cap, and a
                            // dimension limit of 0 or less switches it off. Example: dimLimit 3
                            // with 3 homes already in that dimension refuses with dimension_limit
                            // even when the personal limit is 10.
                            int playerLimit = HomeManager.getLimit(uuid);
                            int dimLimit = HomeManager.getDimensionLimit(entry.world);
                            if (dimLimit > 0) {
                                int current = HomeManager.countHomesInDimension(uuid, entry.world);
                                if (current >= dimLimit) {
                                    player.method_7353(class_2561.method_43469("obvato.error.dimension_limit", dimLimit)
                                        .method_27695(class_124.field_1061, class_124.field_1067), false);
                                    return 0;
                                }
                            }

                            // setHome receives the personal limit and signals refusal with false,
                            // which is reported as limit_reached together with the limit value.
                            boolean ok = HomeManager.setHome(uuid, name, entry, playerLimit);
                            if (!ok) {
                                player.method_7353(class_2561.method_43469("obvato.error.limit_reached", playerLimit)
                                    .method_27695(class_124.field_1061, class_124.field_1067), false);
                                return 0;
                            }
                                    // confirmation visuel
                                    try {
                                        // The home is already stored at this point. The
                                        // surrounding catch discards any failure from these
                                        // cosmetic effects so the command still returns 1. The
                                        // particles are placed at the stored x and z, one unit
                                        // above the stored y.
                                        if (player.method_37908() instanceof class_3218 sw) {
                                            sw.method_14199(
                                                class_2398.field_11211,
                                                player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                                                20, 0.5, 0.8, 0.5, 0.02
                                            );
                                        }
                                        // Two packets on the player's connection: a bold green
                                        // title, then a green subtitle that names the home.
                                        player.field_13987.method_14364(new class_5903(
                                            class_2561.method_43471("obvato.command.sethome.title").method_27695(class_124.field_1060, class_124.field_1067)));
                                        player.field_13987.method_14364(new class_5903(
                                            class_2561.method_43469("obvato.command.sethome.subtitle", name).method_27692(class_124.field_1060)));
                                    } catch (Exception ignored) {}
                            return 1;
                        })
                    )
            );

            // /home [name]
            dispatcher.register(
                class_2170.method_9247("home")
                    .executes(ctx -> {
                        class_2168 src = ctx.getSource();
                        class_3222 player = src.method_44023();
                        if (player == null) {
                            src.method_9213(class_2561.method_43471("obvato.error.players_only"));
                            return 0;
                        }
                            // Ouvrir l'interface graphique centralisée
                            // Without a name, /home opens the screen from HomesScreenFactory
                            // instead of teleporting.
                            player.method_17355(HomesScreenFactory.of(player));
                        return 1;
                    })
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            class_3222 player = src.method_44023();
                            if (player == null) {
                                src.method_9213(class_2561.method_43471("obvato.error.players_only"));
                                return 0;
                            }
                            String name = StringArgumentType.getString(ctx, "name");
                            // The lookup covers only the caller's own homes. Other players' homes
                            // are reached through /sharehome accept and /publichome tp instead.
                            HomeEntry entry = HomeManager.getHome(player.method_5667(), name);
                            if (entry == null) {
                                player.method_7353(class_2561.method_43471("obvato.error.home_not_found").method_27692(class_124.field_1061), false);
                                return 0;
                            }
                            MinecraftServer server = player.method_5682();
                            // Rebuilds the world key from the stored id string and asks the server
                            // for that world. A null result means the server has no world under
                            // that key, so the teleport is not attempted and the id is shown in
                            // the error.
                            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(entry.world));
                            class_3218 targetWorld = server.method_3847(key);
                            if (targetWorld == null) {
                                player.method_7353(class_2561.method_43469("obvato.error.world_not_found", entry.world).method_27692(class_124.field_1061), false);
                                return 0;
                            }
                                // The looked-up world is used only for the check above.
                                // TeleportScheduler receives the entry itself and decides the
                                // actual movement and its timing.
                                TeleportScheduler.attemptTeleport(player, entry);
                            return 1;
                        })
                    )
            );

            // /delhome <nom>
            dispatcher.register(
                class_2170.method_9247("delhome")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            class_3222 player = src.method_44023();
                            if (player == null) {
                                src.method_9213(class_2561.method_43471("obvato.error.players_only"));
                                return 0;
                            }
                            String name = StringArgumentType.getString(ctx, "name");
                            // Existence is checked first so that a missing name is reported as
                            // home_not_found instead of being passed to deleteHome.
                            HomeEntry entry = HomeManager.getHome(player.method_5667(), name);
                            if (entry == null) {
                                player.method_7353(class_2561.method_43471("obvato.error.home_not_found").method_27692(class_124.field_1061), false);
                                return 0;
                            }
                            HomeManager.deleteHome(player.method_5667(), name);
                            player.method_7353(class_2561.method_43469("obvato.command.delhome.deleted", name).method_27692(class_124.field_1060), false);
                            return 1;
                        })
                    )
            );

            // /renhome <old> <new>
            dispatcher.register(
                class_2170.method_9247("renhome")
                    .then(class_2170.method_9244("old", StringArgumentType.word())
                        .then(class_2170.method_9244("new", StringArgumentType.word())
                            .executes(ctx -> {
                                class_2168 src = ctx.getSource();
                                class_3222 player = src.method_44023();
                                if (player == null) {
                                    src.method_9213(class_2561.method_43471("obvato.error.players_only"));
                                    return 0;
                                }
                                String oldName = StringArgumentType.getString(ctx, "old");
                                String newName = StringArgumentType.getString(ctx, "new");
                                // Only the caller's own homes can be renamed. A missing source
                                // name gives source_missing rather than home_not_found.
                                HomeEntry e = HomeManager.getHome(player.method_5667(), oldName);
                                if (e == null) {
                                    player.method_7353(class_2561.method_43471("obvato.error.source_missing").method_27692(class_124.field_1061), false);
                                    return 0;
                                }
                                // Créer le nouveau home (vérif limite via setHome)
                                HomeEntry copy = new HomeEntry(newName, e.x, e.y, e.z, e.yaw, e.pitch, e.world);
                                int limit = HomeManager.getLimit(player.method_5667());
                                // The copy is stored before the old entry is deleted. When setHome
                                // refuses (reported as limit_or_name), the original home therefore
                                // stays as it was, and the old name is removed only once the copy
                                // exists.
                                boolean setOk = HomeManager.setHome(player.method_5667(), newName, copy, limit);
                                if (!setOk) {
                                    player.method_7353(class_2561.method_43471("obvato.error.limit_or_name").method_27692(class_124.field_1061), false);
                                    return 0;
                                }
                                // Supprimer l'ancien
                                HomeManager.deleteHome(player.method_5667(), oldName);
                                player.method_7353(class_2561.method_43469("obvato.command.renhome.success", oldName, newName).method_27692(class_124.field_1060), false);
                                return 1;
                            })
                        )
                    )
            );

            // /sharehome <name> [target]
            dispatcher.register(
                class_2170.method_9247("sharehome")
                    .then(class_2170.method_9247("accept")
                        .then(class_2170.method_9244("owner", StringArgumentType.word())
                            .then(class_2170.method_9244("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Reached through the teleport button built in
                                    // buildShareMessage, which fills in the owner's UUID and the
                                    // home name. It can also be typed by hand, which is why both
                                    // values are validated below.
                                    class_2168 src = ctx.getSource();
                                    class_3222 target = src.method_44023();
                                    if (target == null) {
                                        src.method_9213(class_2561.method_43471("obvato.error.players_only"));
                                        return 0;
                                    }

                                    String ownerRaw = StringArgumentType.getString(ctx, "owner");
                                    String homeName = StringArgumentType.getString(ctx, "name");
                                    UUID ownerUuid;
                                    try {
                                        // A UUID string consists of hex digits and hyphens, so it
                                        // passes as one word argument. Any text that
                                        // UUID.fromString rejects is reported as share_invalid.
                                        ownerUuid = UUID.fromString(ownerRaw);
                                    } catch (IllegalArgumentException ex) {
                                        src.method_9213(class_2561.method_43471("obvato.error.share_invalid"));
                                        return 0;
                                    }

                                    // The grant check runs before any lookup, so an unshared home
                                    // and an unknown home both produce the same share_not_found
                                    // message.
                                    HomeEntry entry = isShared(ownerUuid, homeName, target.method_5667())
                                        ? HomeManager.getHome(ownerUuid, homeName)
                                        : null;
                                    if (entry == null) {
                                        target.method_7353(class_2561.method_43471("obvato.error.share_not_found").method_27692(class_124.field_1061), false);
                                        return 0;
                                    }

                                    // The accepting player is moved to the owner's stored entry.
                                    // Only the owner's UUID is used here, not the owner's player
                                    // object.
                                    TeleportScheduler.attemptTeleport(target, entry);
                                    return 1;
                                })
                            )
                        )
                    )
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            String name = StringArgumentType.getString(ctx, "name");
                            // Without a target argument, the share goes to everyone and a wildcard
                            // grant is recorded.
                            return sendShare(src, name, null);
                        })
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                            .executes(ctx -> {
                                class_2168 src = ctx.getSource();
                                String name = StringArgumentType.getString(ctx, "name");
                                // The target argument is resolved to a single player, and
                                // sendShare then records a grant for that player alone.
                                class_3222 target = class_2186.method_9315(ctx, "target");
                                return sendShare(src, name, target);
                            })
                        )
                    )
            );

            // /obvato admin (OP level 2)
            dispatcher.register(
                class_2170.method_9247("obvato")
                    .requires(src -> src.method_9259(2))
                    .executes(ctx -> sendObvatoUsage(ctx.getSource()))
                    .then(class_2170.method_9247("homes")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> {
                                // Reached only by sources that pass the level 2 check set on the
                                // /obvato root, which every subcommand inherits.
                                class_2168 src = ctx.getSource();
                                class_3222 target = class_2186.method_9315(ctx, "player");
                                return listHomes(src, target);
                            })
                        )
                    )
                    .then(class_2170.method_9247("clear")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> {
                                class_2168 src = ctx.getSource();
                                class_3222 target = class_2186.method_9315(ctx, "player");
                                return clearHomes(src, target);
                            })
                        )
                    )
                    .then(class_2170.method_9247("stats")
                        .executes(ctx -> showStats(ctx.getSource()))
                    )
                    .then(class_2170.method_9247("config")
                        .executes(ctx -> sendConfigUsage(ctx.getSource()))
                        .then(class_2170.method_9247("get")
                            .then(class_2170.method_9244("path", StringArgumentType.string())
                                .executes(ctx -> getConfig(ctx.getSource(), StringArgumentType.getString(ctx, "path")))
                            )
                        )
                        .then(class_2170.method_9247("set")
                            .then(class_2170.method_9244("path", StringArgumentType.string())
                                .then(class_2170.method_9244("value", StringArgumentType.greedyString())
                                    .executes(ctx -> setConfig(ctx.getSource(), StringArgumentType.getString(ctx, "path"), StringArgumentType.getString(ctx, "value")))
                                )
                            )
                        )
                        .then(class_2170.method_9247("reload")
                            .executes(ctx -> reloadConfig(ctx.getSource()))
                        )
                    )
            );

            // /publichome <set|unset|list|tp>
            dispatcher.register(
                class_2170.method_9247("publichome")
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("name", StringArgumentType.word())
                            .executes(ctx -> setPublicHome(ctx.getSource(), ctx.getSource().method_44023(), StringArgumentType.getString(ctx, "name"), true))
                        )
                    )
                    .then(class_2170.method_9247("unset")
                        .then(class_2170.method_9244("name", StringArgumentType.word())
                            .executes(ctx -> setPublicHome(ctx.getSource(), ctx.getSource().method_44023(), StringArgumentType.getString(ctx, "name"), false))
                        )
                    )
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> listPublicHomes(ctx.getSource(), ctx.getSource().method_44023()))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> listPublicHomes(ctx.getSource(), class_2186.method_9315(ctx, "player")))
                        )
                    )
                    .then(class_2170.method_9247("tp")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9244("name", StringArgumentType.word())
                                .executes(ctx -> teleportToPublicHome(ctx.getSource(), class_2186.method_9315(ctx, "player"), StringArgumentType.getString(ctx, "name")))
                            )
                        )
                    )
            );
        });
    }

    private static int sendShare(class_2168 src, String name, class_3222 target) {
        // Both /sharehome <name> forms end here. With a non-null target, it records a grant for
        // that player, messages only them and confirms to the owner. With a null target, it
        // records a wildcard grant and broadcasts without sending the owner a separate
        // confirmation.
        class_3222 owner = src.method_44023();
        if (owner == null) {
            src.method_9213(class_2561.method_43471("obvato.error.players_only"));
            return 0;
        }
        // Only the caller's own homes can be shared. The grant is stored under the name as typed,
        // and shareKey lowercases it.
        HomeEntry entry = HomeManager.getHome(owner.method_5667(), name);
        if (entry == null) {
            owner.method_7353(class_2561.method_43471("obvato.error.home_not_found").method_27692(class_124.field_1061), false);
            return 0;
        }

        class_2561 share = buildShareMessage(owner, name, entry);
        if (target != null) {
            // The grant is added before the message is sent, so the accept button works as soon as
            // the recipient sees it.
            SHARE_GRANTS.add(shareKey(owner.method_5667(), name, target.method_5667()));
            target.method_7353(share, false);
            owner.method_7353(class_2561.method_43469("obvato.command.share.sent", target.method_5477().getString())
                .method_27692(class_124.field_1080), false);
            return 1;
        }

        // Envoi à tous
        SHARE_GRANTS.add(shareKey(owner.method_5667(), name, null));
        // Every player in the server's player list gets the same message object. The wildcard
        // grant lets any player who runs the accept command use it, not only those online now.
        for (class_3222 p : src.method_9211().method_3760().method_14571()) {
            p.method_7353(share, false);
        }
        return 1;
    }

    private static class_2561 buildShareMessage(class_3222 owner, String name, HomeEntry entry) {
        // Coordinates are rounded to whole numbers for display and for the copy button. Example: x
        // 10.6, y 64.0, z -3.5 gives "11 64 -3", because Math.round takes -3.5 up to -3.
        String coords = String.format("%d %d %d", Math.round(entry.x), Math.round(entry.y), Math.round(entry.z));
        class_2561 header = class_2561.method_43469("obvato.share.header", owner.method_5477().getString(), name, coords, entry.world)
            .method_27692(class_124.field_1065);

        class_2561 teleport = class_2561.method_43471("obvato.share.button.teleport")
            .method_27695(class_124.field_1060, class_124.field_1067)
            .method_27694(s -> s.method_10958(new class_2558(class_2558.class_2559.field_11750, "/sharehome accept " + owner.method_5667() + " " + name))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("obvato.share.button.teleport.tooltip"))));

        class_2561 copy = class_2561.method_43471("obvato.share.button.copy")
            .method_27692(class_124.field_1078)
            .method_27694(s -> s.method_10958(new class_2558(class_2558.class_2559.field_21462, coords + " " + entry.world))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("obvato.share.button.copy.tooltip"))));

        // Joins header, teleport button and copy button into one message, with a single literal
        // space between each pair of parts.
        return class_2561.method_43473().method_10852(header).method_10852(class_2561.method_43470(" ")).method_10852(teleport).method_10852(class_2561.method_43470(" ")).method_10852(copy);
    }

    // ===== Admin helpers =====
    private static int listHomes(class_2168 src, class_3222 target) {
        // HomeManager is given the current server before its data is read, as clearHomes and the
        // public-home helpers also do. The command result is the number of homes listed, or 1 when
        // there are none.
        HomeManager.updateWorldContext(src.method_9211());
        var homes = HomeManager.getHomes(target.method_5667());
        if (homes == null || homes.isEmpty()) {
            src.method_9226(() -> class_2561.method_43469("obvato.admin.homes.none", target.method_5477().getString())
                .method_27692(class_124.field_1080), false);
            return 1;
        }
        src.method_9226(() -> class_2561.method_43469("obvato.admin.homes.header", target.method_5477().getString(), homes.size())
            .method_27692(class_124.field_1065), false);
        homes.forEach((name, entry) -> {
            // Each home becomes its own feedback line. The text is built before the supplier is
            // created, so the supplier only hands back the finished line.
            String coords = String.format("%d %d %d", Math.round(entry.x), Math.round(entry.y), Math.round(entry.z));
            class_2561 line = class_2561.method_43469("obvato.admin.homes.entry", name, coords, entry.world)
                .method_27692(class_124.field_1054);
            src.method_9226(() -> line, false);
        });
        return homes.size();
    }

    private static int clearHomes(class_2168 src, class_3222 target) {
        // Removes every home of the target player and reports the result to the operator. It also
        // notifies the target player directly.
        HomeManager.updateWorldContext(src.method_9211());
        HomeManager.deleteAllHomes(target.method_5667());
        src.method_9226(() -> class_2561.method_43469("obvato.admin.clear.done", target.method_5477().getString())
            .method_27692(class_124.field_1061), false);
        target.method_7353(class_2561.method_43471("obvato.admin.clear.notify").method_27692(class_124.field_1061), false);
        return 1;
    }

    private static int showStats(class_2168 src) {
        // collectStats receives the server itself, so this path makes no separate
        // updateWorldContext call. The four lines show the world name, the file count, the
        // cached-player count and the home total.
        HomeManager.Stats stats = HomeManager.collectStats(src.method_9211());
        src.method_9226(() -> class_2561.method_43469("obvato.admin.stats.header", stats.worldName)
            .method_27692(class_124.field_1065), false);
        src.method_9226(() -> class_2561.method_43469("obvato.admin.stats.files", stats.playerFiles), false);
        src.method_9226(() -> class_2561.method_43469("obvato.admin.stats.cache", stats.cachedPlayers), false);
        src.method_9226(() -> class_2561.method_43469("obvato.admin.stats.total", stats.totalHomes), false);
        return 1;
    }

    // ===== Config helpers =====
    private static int getConfig(class_2168 src, String path) {
        // Paths are lowercased, so the camelCase names printed by sendConfigUsage, such as
        // cooldownMs, match "cooldownms". The lowercasing also applies to the dimension id and the
        // property of override paths.
        String key = path.toLowerCase(Locale.ROOT);
        ConfigManager.Config cfg = ConfigManager.get();
        String val = null;
        switch (key) {
            case "defaultlimit" -> val = String.valueOf(cfg.defaultLimit);
            case "maxlimit" -> val = String.valueOf(cfg.maxLimit);
            case "cooldownms" -> val = String.valueOf(cfg.cooldownMs);
            case "warmupseconds" -> val = String.valueOf(cfg.warmupSeconds);
            case "teleporthungercost" -> val = String.valueOf(cfg.teleportHungerCost);
            case "teleportxplevelscost" -> val = String.valueOf(cfg.teleportXpLevelsCost);
            case "allowpublichomes" -> val = String.valueOf(cfg.allowPublicHomes);
            case "publichomesoponly" -> val = String.valueOf(cfg.publicHomesOpOnly);
            case "publichomelimit" -> val = String.valueOf(cfg.publicHomeLimit);
            case "warmupcancelondamage" -> val = String.valueOf(cfg.warmupCancelOnDamage);
            case "warmupuseactionbar" -> val = String.valueOf(cfg.warmupUseActionBar);
            case "warmupusebossbar" -> val = String.valueOf(cfg.warmupUseBossBar);
            case "warmupshowprogress" -> val = String.valueOf(cfg.warmupShowProgress);
            case "warmupsoundenabled" -> val = String.valueOf(cfg.warmupSoundEnabled);
            case "warmupsoundvolume" -> val = String.valueOf(cfg.warmupSoundVolume);
            default -> {
                // dimension overrides: dimension.<id>.<property>
                if (key.startsWith("dimension.")) {
                    // Override paths split into at most three parts, so the property part keeps
                    // any further dots. Example: dimension.minecraft:the_nether.limit gives id
                    // minecraft:the_nether and property limit, while dimension.a.b.limit gives id
                    // a and property b.limit, which matches no case. Because ':' is not allowed in
                    // an unquoted Brigadier string, such a path must be typed in quotes.
                    String[] parts = key.split("\\.", 3);
                    if (parts.length == 3) {
                        String worldId = parts[1];
                        String prop = parts[2];
                        var rule = cfg.dimensionRules.get(worldId);
                        // An unknown dimension id or property leaves val null and is reported as
                        // an unknown key. A known rule with an unset field prints the text null
                        // instead.
                        if (rule != null) {
                            switch (prop) {
                                case "limit" -> val = rule.limit != null ? String.valueOf(rule.limit) : "null";
                                case "cooldownms" -> val = rule.cooldownMs != null ? String.valueOf(rule.cooldownMs) : "null";
                                case "warmupseconds" -> val = rule.warmupSeconds != null ? String.valueOf(rule.warmupSeconds) : "null";
                                case "hungercost" -> val = rule.hungerCost != null ? String.valueOf(rule.hungerCost) : "null";
                                case "xpcost" -> val = rule.xpCost != null ? String.valueOf(rule.xpCost) : "null";
                            }
                        }
                    }
                }
            }
        }
        if (val == null) {
            src.method_9213(class_2561.method_43469("obvato.config.unknown_key", path));
            return 0;
        }
        // val is assigned in several branches, so a final copy is taken for the supplier passed to
        // method_9226.
        final String fVal = val;
        src.method_9226(() -> class_2561.method_43469("obvato.config.get", path, fVal), false);
        return 1;
    }

    private static int setConfig(class_2168 src, String path, String valueRaw) {
        // Uses the same lowercased key handling as getConfig. ok turns true only when a field was
        // actually assigned, and that flag alone decides between the unknown_key error and saving.
        String key = path.toLowerCase(Locale.ROOT);
        ConfigManager.Config cfg = ConfigManager.get();
        boolean ok = false;
        try {
            switch (key) {
                case "defaultlimit" -> { cfg.defaultLimit = Integer.parseInt(valueRaw); ok = true; }
                case "maxlimit" -> { cfg.maxLimit = Integer.parseInt(valueRaw); ok = true; }
                case "cooldownms" -> { cfg.cooldownMs = Long.parseLong(valueRaw); ok = true; }
                case "warmupseconds" -> { cfg.warmupSeconds = Integer.parseInt(valueRaw); ok = true; }
                case "teleporthungercost" -> { cfg.teleportHungerCost = Integer.parseInt(valueRaw); ok = true; }
                case "teleportxplevelscost" -> { cfg.teleportXpLevelsCost = Integer.parseInt(valueRaw); ok = true; }
                // Boolean.parseBoolean never throws: only "true", in any letter case, yields true,
                // and any other text stores false without an error.
                case "allowpublichomes" -> { cfg.allowPublicHomes = Boolean.parseBoolean(valueRaw); ok = true; }
                case "publichomesoponly" -> { cfg.publicHomesOpOnly = Boolean.parseBoolean(valueRaw); ok = true; }
                case "publichomelimit" -> { cfg.publicHomeLimit = Integer.parseInt(valueRaw); ok = true; }
                case "warmupcancelondamage" -> { cfg.warmupCancelOnDamage = Boolean.parseBoolean(valueRaw); ok = true; }
                case "warmupuseactionbar" -> { cfg.warmupUseActionBar = Boolean.parseBoolean(valueRaw); ok = true; }
                case "warmupusebossbar" -> { cfg.warmupUseBossBar = Boolean.parseBoolean(valueRaw); ok = true; }
                case "warmupshowprogress" -> { cfg.warmupShowProgress = Boolean.parseBoolean(valueRaw); ok = true; }
                case "warmupsoundenabled" -> { cfg.warmupSoundEnabled = Boolean.parseBoolean(valueRaw); ok = true; }
                // Float.parseFloat throws NumberFormatException on bad text just like the integer
                // and long parsers, so it shares the catch below.
                case "warmupsoundvolume" -> { cfg.warmupSoundVolume = Float.parseFloat(valueRaw); ok = true; }
                default -> {
                    if (key.startsWith("dimension.")) {
                        String[] parts = key.split("\\.", 3);
                        if (parts.length == 3) {
                            String worldId = parts[1];
                            String prop = parts[2];
                            // Unlike getConfig, setting a value creates a DimensionRule for an id
                            // that has none yet, so an override can be added for a new dimension.
                            cfg.dimensionRules.computeIfAbsent(worldId, k -> new ConfigManager.DimensionRule());
                            var rule = cfg.dimensionRules.get(worldId);
                            switch (prop) {
                                case "limit" -> { rule.limit = Integer.parseInt(valueRaw); ok = true; }
                                case "cooldownms" -> { rule.cooldownMs = Long.parseLong(valueRaw); ok = true; }
                                case "warmupseconds" -> { rule.warmupSeconds = Integer.parseInt(valueRaw); ok = true; }
                                case "hungercost" -> { rule.hungerCost = Integer.parseInt(valueRaw); ok = true; }
                                case "xpcost" -> { rule.xpCost = Integer.parseInt(valueRaw); ok = true; }
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // Any numeric parse failure ends here and echoes the raw value. The value argument is
            // greedy, so everything after the path, spaces included, is parsed. Example: "5 6"
            // makes Integer.parseInt throw.
            src.method_9213(class_2561.method_43469("obvato.config.invalid_value", valueRaw));
            return 0;
        }
        if (!ok) {
            src.method_9213(class_2561.method_43469("obvato.config.unknown_key", path));
            return 0;
        }
        // Saving happens only after a successful assignment. A parse failure or unknown key has
        // already returned, so the file is written only for valid changes.
        ConfigManager.save();
        src.method_9226(() -> class_2561.method_43469("obvato.config.set", path, valueRaw), false);
        return 1;
    }

    private static int reloadConfig(class_2168 src) {
        // Success or failure is decided entirely by the boolean that ConfigManager.reload returns.
        boolean ok = ConfigManager.reload();
        if (ok) {
            src.method_9226(() -> class_2561.method_43471("obvato.config.reload.ok"), false);
            return 1;
        } else {
            src.method_9213(class_2561.method_43471("obvato.config.reload.fail"));
            return 0;
        }
    }

    // ===== Public Homes helpers =====
    private static boolean publicHomesEnabled(class_2168 src) {
        // Sends the disabled error itself, so callers only need to return 0 when this yields
        // false.
        if (!ConfigManager.get().allowPublicHomes) {
            src.method_9213(class_2561.method_43471("obvato.public.disabled"));
            return false;
        }
        return true;
    }

    private static int setPublicHome(class_2168 src, class_3222 player, String name, boolean makePublic) {
        // The checks run in this order: player present, public homes enabled, op-only rule,
        // per-player public limit, home exists, state already as requested. Only after all of them
        // does setHomePublic change the flag.
        if (player == null) {
            src.method_9213(class_2561.method_43471("obvato.error.players_only"));
            return 0;
        }
        HomeManager.updateWorldContext(src.method_9211());
        if (!publicHomesEnabled(src)) return 0;
        boolean opOnly = ConfigManager.get().publicHomesOpOnly;
        boolean isOp = src.method_9259(2);
        // The op-only rule and the limit apply only when making a home public. Unsetting is open
        // to any owner while public homes are enabled.
        if (makePublic && opOnly && !isOp) {
            src.method_9213(class_2561.method_43471("obvato.public.op_only"));
            return 0;
        }
        if (makePublic) {
            int limit = ConfigManager.get().publicHomeLimit;
            // The limit applies only to non-operators while opOnly is off and the limit is
            // positive. Example: limit 2 with 2 public homes refuses a third, and an operator at
            // level 2 skips the count.
            if (!isOp && !opOnly && limit > 0) {
                int current = HomeManager.countPublicHomes(player.method_5667());
                if (current >= limit) {
                    src.method_9213(class_2561.method_43469("obvato.public.limit", limit));
                    return 0;
                }
            }
        }
        HomeEntry e = HomeManager.getHome(player.method_5667(), name);
        if (e == null) {
            src.method_9213(class_2561.method_43471("obvato.error.home_not_found"));
            return 0;
        }
        // When the home already has the requested state, the command returns 1 with an
        // informational message and skips setHomePublic.
        if (e.isPublic == makePublic) {
            src.method_9226(() -> class_2561.method_43471(makePublic ? "obvato.public.already" : "obvato.public.already_private"), false);
            return 1;
        }
        // A false result from setHomePublic is reported as home_not_found, the same message as a
        // missing entry.
        boolean ok = HomeManager.setHomePublic(player.method_5667(), name, makePublic);
        if (!ok) {
            src.method_9213(class_2561.method_43471("obvato.error.home_not_found"));
            return 0;
        }
        if (makePublic) {
            src.method_9226(() -> class_2561.method_43469("obvato.public.set", name), false);
        } else {
            src.method_9226(() -> class_2561.method_43469("obvato.public.unset", name), false);
        }
        return 1;
    }

    private static int listPublicHomes(class_2168 src, class_3222 target) {
        // target is either the caller's own player (null for a non-player source) or the player
        // argument. Any source may list any player's public homes, since this path checks no
        // permission level.
        if (target == null) {
            src.method_9213(class_2561.method_43471("obvato.error.players_only"));
            return 0;
        }
        HomeManager.updateWorldContext(src.method_9211());
        if (!publicHomesEnabled(src)) return 0;
        var homes = HomeManager.getHomes(target.method_5667());
        if (homes == null || homes.isEmpty()) {
            src.method_9226(() -> class_2561.method_43469("obvato.public.list.empty", target.method_5477().getString()), false);
            return 1;
        }
        // The header goes out before filtering, so when no home is public the output is the header
        // followed by the empty message. The result is the number of homes shown, which is 0 in
        // that case.
        int shown = 0;
        src.method_9226(() -> class_2561.method_43469("obvato.public.list.header", target.method_5477().getString()), false);
        for (var e : homes.entrySet()) {
            HomeEntry entry = e.getValue();
            if (entry != null && entry.isPublic) {
                String coords = String.format("%d %d %d", Math.round(entry.x), Math.round(entry.y), Math.round(entry.z));
                class_2561 line = class_2561.method_43469("obvato.public.list.entry", e.getKey(), coords, entry.world);
                src.method_9226(() -> line, false);
                shown++;
            }
        }
        if (shown == 0) {
            src.method_9226(() -> class_2561.method_43469("obvato.public.list.empty", target.method_5477().getString()), false);
        }
        return shown;
    }

    private static int teleportToPublicHome(class_2168 src, class_3222 owner, String name) {
        // Unlike the other public-home helpers, this one checks the enabled flag before
        // updateWorldContext.
        if (!publicHomesEnabled(src)) return 0;
        HomeManager.updateWorldContext(src.method_9211());
        class_3222 requester = src.method_44023();
        if (requester == null) {
            src.method_9213(class_2561.method_43471("obvato.error.players_only"));
            return 0;
        }
        if (owner == null) {
            src.method_9213(class_2561.method_43471("obvato.error.players_only"));
            return 0;
        }
        // The requester, not the owner, is teleported, and only entries flagged public qualify. A
        // missing home and a private one give the same not_public message.
        HomeEntry e = HomeManager.getHome(owner.method_5667(), name);
        if (e == null || !e.isPublic) {
            src.method_9213(class_2561.method_43471("obvato.public.not_public"));
            return 0;
        }
        TeleportScheduler.attemptTeleport(requester, e);
        return 1;
    }

    private static int sendObvatoUsage(class_2168 src) {
        // Shown when /obvato runs without a subcommand. These lines are literal text rather than
        // translation keys.
        src.method_9226(() -> class_2561.method_43470("/obvato homes <player>").method_27692(class_124.field_1065), false);
        src.method_9226(() -> class_2561.method_43470("/obvato clear <player>").method_27692(class_124.field_1065), false);
        src.method_9226(() -> class_2561.method_43470("/obvato stats").method_27692(class_124.field_1065), false);
        src.method_9226(() -> class_2561.method_43470("/obvato config get|set|reload ...").method_27692(class_124.field_1065), false);
        return 1;
    }

    private static int sendConfigUsage(class_2168 src) {
        // Keys are listed in camelCase, but getConfig and setConfig lowercase the path, so either
        // spelling works.
        src.method_9226(() -> class_2561.method_43470("Config: /obvato config get <key>, set <key> <value>, reload").method_27692(class_124.field_1065), false);
        src.method_9226(() -> class_2561.method_43470("Keys: defaultLimit, maxLimit, cooldownMs, warmupSeconds, teleportHungerCost, teleportXpLevelsCost").method_27692(class_124.field_1054), false);
        src.method_9226(() -> class_2561.method_43470("Flags: allowPublicHomes, publicHomesOpOnly, warmupCancelOnDamage, warmupShowProgress, warmupUseActionBar, warmupUseBossBar, warmupSoundEnabled").method_27692(class_124.field_1054), false);
        src.method_9226(() -> class_2561.method_43470("Other: publicHomeLimit, warmupSoundVolume").method_27692(class_124.field_1054), false);
        src.method_9226(() -> class_2561.method_43470("Dimension overrides: dimension.<id>.limit|cooldownMs|warmupSeconds|hungerCost|xpCost").method_27692(class_124.field_1054), false);
        return 1;
    }
}
