// Stand-in for Minecraft's PlayerInventory: 36 slots, slot 0 being the main hand.
package net.minecraft;

public class class_1661 extends class_1277 {
    public class_1661() {
        super(36);
    }
}
