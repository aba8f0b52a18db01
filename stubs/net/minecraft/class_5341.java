// Stand-in for Minecraft's LootCondition: passes or not, against a Random.
package net.minecraft;

import java.util.Random;

public interface class_5341 {
    boolean test(Random random);

    interface class_210 {
        class_5341 build();
    }
}
