// Stand-in for Minecraft's PlayerEntity: inventory, hunger, experience levels, game mode and the
// open screen.
package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    public int field_7520;
    public class_1703 field_7512;
    public boolean creative;
    private final class_1661 inventory = new class_1661();
    private final class_1702 hungerManager = new class_1702();

    protected class_1657(class_1937 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        // Slot 0 is returned for either hand, where the game uses the selected hotbar slot, or the
        // off-hand slot.
        return inventory.method_5438(0);
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public boolean method_7337() {
        return creative;
    }

    public void method_7316(int levels) {
        field_7520 = Math.max(0, field_7520 + levels);
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }

    public OptionalInt method_17355(class_3908 factory) {
        return OptionalInt.empty();
    }
}
