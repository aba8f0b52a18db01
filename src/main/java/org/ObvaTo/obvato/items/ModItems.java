/*
 * Registers the token item under the obvato namespace when the class first loads, with a stack
 * size of 16 and a set rarity. Calling init adds the item to a vanilla creative tab.
 * HomeSlotTokenItem handles what the item does when used.
 */
package org.ObvaTo.obvato.items;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class ModItems {
    
    // 注册物品实例
    public static final class_1792 HOME_SLOT_TOKEN = register(
        "home_slot_token",
        new HomeSlotTokenItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907))
    );

    /**
     * Returns the registered item so the field holds the instance mapped to obvato:<id>.
     */
    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("obvato", id), item);
    }

    public static void init() {
        // 将物品添加到创造模式标签页
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            // The event runs each time the tab's entries are built, so the token is added every
            // time.
            entries.method_45421(HOME_SLOT_TOKEN);
        });
    }
}
