// Stand-in for Minecraft's Item: its id and translation key come from the item registry.
package net.minecraft;

public class class_1792 implements class_1935 {
    public class_1792(class_1793 settings) {
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.getId(this);
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.getId(this));
    }

    /** Stack size and rarity: the stand-in keeps neither. */
    public static class class_1793 {
        public class_1793 method_7889(int maxCount) {
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            return this;
        }
    }
}
