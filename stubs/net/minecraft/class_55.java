// Stand-in for Minecraft's LootPool: when its conditions pass, each roll gives one stack from an
// entry whose conditions pass.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_55 {
    private final class_5658 rolls;
    private final List<class_79> entries;
    private final List<class_5341> conditions;

    private class_55(class_5658 rolls, List<class_79> entries, List<class_5341> conditions) {
        this.rolls = rolls;
        this.entries = entries;
        this.conditions = conditions;
    }

    public static class_56 method_347() {
        return new class_56();
    }

    public void roll(Random random, List<class_1799> drops) {
        if (!conditions.stream().allMatch(condition -> condition.test(random))) return;
        for (int i = Math.round(rolls.nextFloat(random)); i > 0; i--) {
            List<class_79> passing = entries.stream().filter(entry -> entry.test(random)).toList();
            if (!passing.isEmpty()) drops.add(passing.get(random.nextInt(passing.size())).createStack());
        }
    }

    public static class class_56 implements class_192<class_56> {
        private class_5658 rolls = class_44.method_32448(1);
        private final List<class_79> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_351(class_79.class_80<?> entry) {
            entries.add(entry.build());
            return this;
        }

        @Override
        public class_56 method_840(class_5341.class_210 condition) {
            conditions.add(condition.build());
            return this;
        }

        public class_55 method_355() {
            return new class_55(rolls, List.copyOf(entries), List.copyOf(conditions));
        }
    }
}
