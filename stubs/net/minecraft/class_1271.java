// Stand-in for Minecraft's TypedActionResult: the stack an item use leaves in the hand (whether it
// succeeded, passed or failed is not kept).
package net.minecraft;

public class class_1271<T> {
    private final T value;

    private class_1271(T value) {
        this.value = value;
    }

    public static <T> class_1271<T> method_22427(T data) {
        return new class_1271<>(data);
    }

    public static <T> class_1271<T> method_22430(T data) {
        return new class_1271<>(data);
    }

    public static <T> class_1271<T> method_22431(T data) {
        return new class_1271<>(data);
    }

    public T getValue() {
        return value;
    }
}
