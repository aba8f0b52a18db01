package org.ObvaTo.obvato.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1277;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_747;
import net.minecraft.class_9334;

import org.ObvaTo.obvato.homes.HomeEntry;
import org.ObvaTo.obvato.homes.HomeManager;

/**
 * Builds a 27-slot, three-row menu. Homes come first and free slots after them, centred in the
 * middle row (slots 9..17). Homes that don't fit spill into the top row (0..8), then the bottom
 * row (18..26). Every untouched slot keeps the locked template.
 */
public class HomesScreenFactory {

    public static class_3908 of(class_3222 player) {
        UUID uuid = player.method_5667();
        Map<String, HomeEntry> homes = HomeManager.getHomes(uuid);
        class_1277 inv = new class_1277(27);
        int maxSlots = 27;
        List<String> homeNames = new ArrayList<>();
        if (homes != null) {
            homeNames.addAll(homes.keySet());
            // Sorting by name keeps slot order stable between openings.
            Collections.sort(homeNames);
        }
        int limit = HomeManager.getLimit(uuid);
        class_1792[] bedPalette = new class_1792[]{
                class_1802.field_8258,
                class_1802.field_8059,
                class_1802.field_8349,
                class_1802.field_8286,
                class_1802.field_8863,
                class_1802.field_8679,
                class_1802.field_8417,
                class_1802.field_8754,
                class_1802.field_8146,
                class_1802.field_8390,
                class_1802.field_8262,
                class_1802.field_8893,
                class_1802.field_8464,
                class_1802.field_8368,
                class_1802.field_8789,
                class_1802.field_8112
        };
        class_1799[] layout = new class_1799[maxSlots];

        // template for LOCKED slots (UI only)
        class_1799 lockedTemplate = new class_1799(class_1802.field_8871); // barrier
        lockedTemplate.method_57379(class_9334.field_49631, class_2561.method_43471("obvato.gui.locked").method_27692(class_124.field_1063));

        // prefill all slots as locked
        for (int idx = 0; idx < maxSlots; idx++) {
            layout[idx] = lockedTemplate.method_7972();
        }

        // At most 27 slots are shown, however high the limit.
        int totalSlots = Math.min(limit, maxSlots);
        int homeCount = homeNames.size();
        // Never negative: a player at or over the limit, or with the menu full, sees no free slots.
        int freeCount = Math.max(0, totalSlots - homeCount);
        // place homes and free slots centered in the middle row (row index 1 => slots 9..17)
        int itemsInMiddle = Math.min(totalSlots, 9);
        // Example: 5 items gives 4 - 2 = 2, filling columns 2..6. With 9 items it gives 0, filling
        // the whole row. An even count leans right: 4 items fill columns 3..6.
        int startCol = 4 - ((itemsInMiddle - 1) / 2); // center columns in 0..8 (center col index 4)
        if (startCol < 0) startCol = 0;
        // we'll place homes first, then free slots after them
        int placedItems = 0; // counts items placed in middle row

        for (int h = 0; h < homeCount && placedItems < itemsInMiddle; h++, placedItems++) {
            String homeName = homeNames.get(h);
            // The colour comes from the name's hash, so a home keeps its colour across openings.
            int colorIndex = Math.abs(homeName.hashCode()) % bedPalette.length;
            class_1799 stack = new class_1799(bedPalette[colorIndex]);
            // HomesScreenHandler.stripName removes this "* " prefix to recover the home name; keep
            // the two in step.
            String display = "* " + homeName;
            stack.method_57379(class_9334.field_49631, class_2561.method_43470(display).method_27695(class_124.field_1075, class_124.field_1067));
            stack.method_7939(1);
            int idx = 9 + startCol + placedItems;
            if (idx >= 9 && idx < 18) layout[idx] = stack;
        }

        // then place free slots after homes
        int placedFree = 0;
        for (; placedFree < freeCount && placedItems < itemsInMiddle; placedFree++, placedItems++) {
            class_1799 free = new class_1799(class_1802.field_8240); // paper
            free.method_57379(class_9334.field_49631, class_2561.method_43471("obvato.gui.free_slot").method_27692(class_124.field_1080));
            int idx = 9 + startCol + placedItems;
            if (idx >= 9 && idx < 18) layout[idx] = free;
        }

        // remaining homes go into the top row first, then the bottom row
        for (int h = placedItems; h < homeCount; h++) {
            String homeName = homeNames.get(h);
            int colorIndex = Math.abs(homeName.hashCode()) % bedPalette.length;
            class_1799 stack = new class_1799(bedPalette[colorIndex]);
            String display = "* " + homeName;
            stack.method_57379(class_9334.field_49631, class_2561.method_43470(display).method_27695(class_124.field_1075, class_124.field_1067));
            stack.method_7939(1);
            // Example: 12 homes and 9 middle places put homes 9..11 at overflow 0..2, i.e. slots
            // 0..2. Overflow 9..17 maps to slots 18..26; homes past those have no slot.
            int overflowIndex = h - itemsInMiddle;
            if (overflowIndex < 9) {
                layout[overflowIndex] = stack;
            } else if (overflowIndex < 18) {
                layout[18 + (overflowIndex - 9)] = stack;
            }
        }

        // remaining free slots continue after the overflow homes outside the middle row
        for (; placedFree < freeCount; placedFree++) {
            class_1799 free = new class_1799(class_1802.field_8240); // paper
            free.method_57379(class_9334.field_49631, class_2561.method_43471("obvato.gui.free_slot").method_27692(class_124.field_1080));
            int totalPlaced = homeCount + placedFree; // approximate index in overflow stream
            int overflowIdx = totalPlaced - itemsInMiddle;
            if (overflowIdx >= 0) {
                if (overflowIdx < 9) {
                    layout[overflowIdx] = free;
                } else if (overflowIdx < 18) {
                    layout[18 + (overflowIdx - 9)] = free;
                } else {
                    layout[18 + (overflowIdx - 18)] = free;
                }
            }
        }

        for (int s = 0; s < maxSlots; s++) {
            inv.method_5447(s, layout[s]);
        }
        class_2561 title = class_2561.method_43471("obvato.gui.title");
        return new class_747((syncId, playerInv, playerEntity) -> {
            return new HomesScreenHandler(syncId, playerInv, inv, (class_3222) playerEntity);
        }, title);
    }

}
