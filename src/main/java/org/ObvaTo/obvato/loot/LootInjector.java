package org.ObvaTo.obvato.loot;

import java.util.Set;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_77;

import org.ObvaTo.obvato.config.ConfigManager;
import org.ObvaTo.obvato.items.ModItems;

public class LootInjector {

    /**
     * 目标箱子战利品表 ID 列表
     */
    private static final class_2960 END_SHIP = class_2960.method_60655("minecraft", "chests/end_city_treasure");
    private static final class_2960 ANCIENT_CITY = class_2960.method_60655("minecraft", "chests/ancient_city");
    private static final class_2960 ANCIENT_CITY_ICE = class_2960.method_60655("minecraft", "chests/ancient_city_ice_box");

    /**
     * Set.of throws on duplicate elements, so each loot table id may appear only once.
     */
    private static final Set<class_2960> TARGETS = Set.of(
        END_SHIP, 
        ANCIENT_CITY, 
        ANCIENT_CITY_ICE
    );

    /**
     * Adds one pool of one roll holding the Home Slot Token to each target table, kept with the
     * configured chance: endShipTokenChance for the end city, ancientCityTokenChance for both
     * ancient city tables.
     */
    public static void register() {
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            class_2960 id = key.method_29177();
            if (!TARGETS.contains(id)) return;
            ConfigManager.Config cfg = ConfigManager.get();
            double chance = id.equals(END_SHIP) ? cfg.endShipTokenChance : cfg.ancientCityTokenChance;
            tableBuilder.method_336(class_55.method_347()
                .method_352(class_44.method_32448(1))
                .method_351(class_77.method_411(ModItems.HOME_SLOT_TOKEN))
                .method_840(class_219.method_932((float) chance)));
        });
    }
}
