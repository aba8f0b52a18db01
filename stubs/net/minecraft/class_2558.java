// Stand-in for Minecraft's ClickEvent.
package net.minecraft;

public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public String toString() {
        return "{" + action.id + ": " + value + "}";
    }

    public enum class_2559 {
        field_11750("run_command"), field_21462("copy_to_clipboard");

        private final String id;

        class_2559(String id) {
            this.id = id;
        }
    }
}
