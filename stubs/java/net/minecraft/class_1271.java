// Stand-in for Minecraft 1.20.1's TypedActionResult (Minecraft is not served); not part of the mod.
package net.minecraft;

/** Only the kind of result is read by the host, so the stand-in keeps that alone. */
public class class_1271<T> {
    private final class_1269 result;

    private class_1271(class_1269 result) {
        this.result = result;
    }

    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(class_1269.field_5811);
    }

    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>(class_1269.field_5814);
    }

    public class_1269 method_5467() {
        return result;
    }
}
