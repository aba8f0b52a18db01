// Stand-in for Minecraft's ScreenHandler: the slots of an open screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> slots = new ArrayList<>();

    protected class_1703(class_3917<?> type, int syncId) {
    }

    protected class_1735 method_7621(class_1735 slot) {
        slots.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) {
        return slots.get(index);
    }

    /** The game moves stacks with the cursor here; the stand-in leaves them where they are. */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
    }

    public abstract boolean method_7597(class_1657 player);

    public abstract class_1799 method_7601(class_1657 player, int index);
}
