// Stand-in for Minecraft 1.20.1's Hand (Minecraft is not served); not part of the mod.
package net.minecraft;

/** MAIN_HAND, OFF_HAND. */
public enum class_1268 {
    field_5808, field_5810
}
