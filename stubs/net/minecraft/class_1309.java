// Stand-in for Minecraft's LivingEntity: health and the stack in hand.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    public float health = 20.0f;

    protected class_1309(class_1937 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    public float method_6032() {
        return health;
    }

    public abstract class_1799 method_5998(class_1268 hand);
}
