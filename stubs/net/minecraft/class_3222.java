// Stand-in for Minecraft's ServerPlayerEntity: what the game sends this player is printed by the
// stand-in server as "[name] ...".
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    public int permissionLevel;
    private int screenSyncId;

    /** A player with the offline-mode UUID of that name, standing at 0.5 64 0.5. */
    public class_3222(class_3218 world, String name) {
        super(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.x = 0.5;
        this.y = 64;
        this.z = 0.5;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        receive((overlay ? "actionbar: " : "chat: ") + message);
    }

    /** Opens the screen and shows its title and its container slots (slot, item id, name). */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        field_7512 = factory.createMenu(++screenSyncId, method_31548(), this);
        receive("screen: " + factory.method_5476());
        for (int i = 0; i < field_7512.slots.size(); i++) {
            class_1735 slot = field_7512.slots.get(i);
            class_1799 stack = slot.method_7677();
            if (slot.inventory != method_31548()) {
                receive("slot " + i + ": " + (stack.method_7960() ? "empty" : stack.method_7909() + " " + stack.method_7964()));
            }
        }
        return OptionalInt.of(screenSyncId);
    }

    public void receive(String line) {
        method_5682().print("[" + method_5477().getString() + "] " + line);
    }
}
