// Stand-in for Minecraft 1.20.1's AnimalEntity (Minecraft is not served); not part of the mod.
package net.minecraft;

public class class_1429 extends class_1308 {

    public class_1429(class_1299<?> type, class_3218 world) {
        super(type, world);
    }
}
