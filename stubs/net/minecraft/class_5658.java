// Stand-in for Minecraft's LootNumberProvider: how many times a pool rolls.
package net.minecraft;

import java.util.Random;

public interface class_5658 {
    float nextFloat(Random random);
}
