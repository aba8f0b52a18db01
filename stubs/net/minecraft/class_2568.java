// Stand-in for Minecraft's HoverEvent.
package net.minecraft;

public class class_2568 {
    private final class_5247<?> action;
    private final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.action = action;
        this.contents = contents;
    }

    @Override
    public String toString() {
        return "{" + action.id + ": " + (contents instanceof class_2561 text ? text.getString() : contents) + "}";
    }

    public static class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>("show_text");

        private final String id;

        private class_5247(String id) {
            this.id = id;
        }
    }
}
