// Stand-in for Minecraft 1.20.1's RegistryKeys (Minecraft is not served); not part of the mod.
package net.minecraft;

public final class class_7924 {
    /** The key of the world registry. */
    public static final class_5321<class_2378<class_1937>> field_41223 =
            new class_5321<>(new class_2960("minecraft:root"), new class_2960("minecraft:dimension"));

    private class_7924() {
    }
}
