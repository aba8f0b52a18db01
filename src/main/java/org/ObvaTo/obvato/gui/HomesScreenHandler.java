/*
 * Menu handler that lays out 27 home-menu slots above the player's inventory and hotbar, and turns
 * clicks on menu items into actions. At construction it reads each menu item's display name,
 * strips formatting and the leading "* ", and keeps the result per slot index. A click on a
 * bed-type item looks that name up in HomeManager and passes the entry to TeleportScheduler. The
 * locked and free placeholder items only send the player a message.
 */
package org.ObvaTo.obvato.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_5903;

import org.ObvaTo.obvato.homes.HomeEntry;
import org.ObvaTo.obvato.homes.HomeManager;
import org.ObvaTo.obvato.homes.TeleportScheduler;

public class HomesScreenHandler extends class_1703 {
    /**
     * Maps menu slot index 0..26 to the stripped name. The menu slots are added first, so these
     * keys equal the handler slot indices seen in method_7593.
     */
    private final Map<Integer, String> slotToName = new HashMap<>();

    public HomesScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory, class_3222 player) {
        super(class_3917.field_17326, syncId);
        int index = 0;
        int startX = 8;
        int startY = 18;
        // Three rows of nine with an 18-pixel pitch starting at (8, 18); for example, index 10
        // (row 1, column 1) sits at (26, 36).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int x = startX + col * 18;
                int y = startY + row * 18;
                if (index < inventory.method_5439()) {
                    this.method_7621(new class_1735(inventory, index, x, y));
                    // A name is recorded for every menu slot, placeholders included. If reading
                    // one throws, that slot is left out of the map, and clicks on it get the
                    // default handling.
                    try {
                        String display = inventory.method_5438(index).method_7964().getString();
                        String name = stripName(display);
                        slotToName.put(index, name);
                    } catch (Exception ignored) {
                    }
                } else {
                    // Reached only when the inventory holds fewer than 27 stacks; a slot is still
                    // added, which keeps the player slots at indices 27 and up.
                    this.method_7621(new class_1735(inventory, index, x, y));
                }
                index++;
            }
        }

        // Player main inventory indices 9..35 become handler slots 27..53 at y 84, 102 and 120;
        // the hotbar (indices 0..8) follows as slots 54..62.
        int playerStartY = 84;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int x = startX + col * 18;
                int y = playerStartY + row * 18;
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, x, y));
            }
        }

        // 84 + 3 * 18 + 4 = 142, four pixels below the band of the third inventory row.
        int hotbarY = playerStartY + 3 * 18 + 4;
        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(playerInventory, col, startX + col * 18, hotbarY));
        }
    }

    /**
     * Removes each two-character code that starts with '§' or '&', then the "* " prefix given to
     * home names. Example: "§b* base " becomes "base".
     */
    private String stripName(String raw) {
        String name = raw.replaceAll("[\\u00A7&][0-9a-fk-or]", "");
        if (name.startsWith("* ")) {
            name = name.substring(2);
        }
        return name.trim();
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (player instanceof class_3222 serverPlayer) {
            if (slotToName.containsKey(slotIndex)) {
                class_1799 stack = this.method_7611(slotIndex).method_7677();
                if (stack == null || stack.method_7960()) {
                    super.method_7593(slotIndex, button, actionType, player);
                    return;
                }
                String name = slotToName.get(slotIndex);
                // An item counts as a home when either of its two string forms, lower-cased,
                // contains "bed". The lookup name is the one captured at construction, not re-read
                // from the stack.
                if (stack.method_7909().method_7876().toLowerCase().contains("bed") || stack.method_7909().toString().toLowerCase().contains("bed")) {
                    HomeEntry entry = HomeManager.getHome(player.method_5667(), name);
                    // The home may have been removed since the menu was built; the player then
                    // gets a message and no teleport starts.
                    if (entry == null) {
                        try {
                            serverPlayer.field_13987.method_14364(new class_5903(class_2561.method_43471("obvato.gui.home_missing").method_27692(class_124.field_1061)));
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                    // The click is consumed here and not passed to the default handler.
                    TeleportScheduler.attemptTeleport(serverPlayer, entry);
                    return;
                } else {
                    // Placeholders send a message and return before the default handling.
                    if (stack.method_7909() == class_1802.field_8871) {
                        try {
                            serverPlayer.field_13987.method_14364(new class_5903(class_2561.method_43471("obvato.gui.slot_locked").method_27692(class_124.field_1063)));
                        } catch (Exception ignored) {
                        }
                        return;
                    } else if (stack.method_7909() == class_1802.field_8240) {
                        try {
                            serverPlayer.field_13987.method_14364(new class_5903(class_2561.method_43471("obvato.gui.slot_free").method_27692(class_124.field_1080)));
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                }
            }
        }
        super.method_7593(slotIndex, button, actionType, player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }
}
