// Stand-in for Minecraft's LeafEntry: an entry that gives a stack itself.
package net.minecraft;

import java.util.List;

public abstract class class_85 extends class_79 {
    protected class_85(List<class_5341> conditions) {
        super(conditions);
    }

    public abstract static class class_86<T extends class_86<T>> extends class_79.class_80<T> {
    }
}
