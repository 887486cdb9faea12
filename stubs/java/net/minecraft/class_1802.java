// Stand-in for Minecraft 1.20.1's Items (Minecraft is not served); not part of the mod.
package net.minecraft;

public final class class_1802 {
    /** GOLDEN_AXE, the selection tool. */
    public static final class_1792 field_8825 = new class_1792();
    /** WATER_BUCKET. */
    public static final class_1792 field_8705 = new class_1792();

    private class_1802() {
    }
}
