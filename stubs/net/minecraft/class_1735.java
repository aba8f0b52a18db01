// Stand-in for Minecraft's Slot: one slot of an inventory, shown in a screen.
package net.minecraft;

public class class_1735 {
    public final class_1263 inventory;
    private final int index;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
    }

    public class_1799 method_7677() {
        return inventory.method_5438(index);
    }
}
