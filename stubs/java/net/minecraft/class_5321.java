// Stand-in for Minecraft 1.20.1's RegistryKey (Minecraft is not served); not part of the mod.
package net.minecraft;

/** A registry's id and a value's id; two keys are equal when both are. */
public record class_5321<T>(class_2960 registry, class_2960 value) {

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return new class_5321<>(registry.value(), value);
    }

    public class_2960 method_29177() {
        return value;
    }
}
