// Stand-in for Minecraft 1.20.1's ItemStack (Minecraft is not served); not part of the mod.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }
}
