package org.ObvaTo.obvato.loot;

import java.util.Set;

import net.minecraft.class_2960;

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

    public static void register() {
    }
}
