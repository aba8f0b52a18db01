// Stand-in for Minecraft's LootPoolEntry: gives a stack when its conditions pass.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class class_79 {
    private final List<class_5341> conditions;

    protected class_79(List<class_5341> conditions) {
        this.conditions = conditions;
    }

    /**
     * Conditions get only a Random here; the game tests them against a full loot context.
     */
    public boolean test(Random random) {
        return conditions.stream().allMatch(condition -> condition.test(random));
    }

    public abstract class_1799 createStack();

    public abstract static class class_80<T extends class_80<T>> implements class_192<T> {
        protected final List<class_5341> conditions = new ArrayList<>();

        @Override
        public T method_840(class_5341.class_210 condition) {
            conditions.add(condition.build());
            return getThis();
        }

        protected abstract T getThis();

        public abstract class_79 build();
    }
}
