// Stand-in for Minecraft's ItemEntry: gives one stack of its item.
package net.minecraft;

import java.util.List;

public class class_77 extends class_85 {
    private final class_1792 item;

    private class_77(class_1792 item, List<class_5341> conditions) {
        super(conditions);
        this.item = item;
    }

    public static class_85.class_86<?> method_411(class_1935 item) {
        return new Builder(item.method_8389());
    }

    /**
     * Always a single item: the game's entry also applies its loot functions and weight.
     */
    @Override
    public class_1799 createStack() {
        return new class_1799(item);
    }

    private static class Builder extends class_85.class_86<Builder> {
        private final class_1792 item;

        Builder(class_1792 item) {
            this.item = item;
        }

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public class_79 build() {
            return new class_77(item, List.copyOf(conditions));
        }
    }
}
