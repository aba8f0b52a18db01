// Stand-in for Minecraft's LootTable: rolling it rolls each of its pools.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_52 {
    private final List<class_55> pools;

    private class_52(List<class_55> pools) {
        this.pools = pools;
    }

    public List<class_1799> roll(Random random) {
        List<class_1799> drops = new ArrayList<>();
        pools.forEach(pool -> pool.roll(random, drops));
        return drops;
    }

    public static class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        public class_53 method_336(class_55.class_56 pool) {
            pools.add(pool.method_355());
            return this;
        }

        public class_52 method_338() {
            return new class_52(List.copyOf(pools));
        }
    }
}
