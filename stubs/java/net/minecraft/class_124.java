// Stand-in for Minecraft 1.20.1's Formatting (Minecraft is not served); not part of the mod.
package net.minecraft;

/** GREEN, WHITE, RED, YELLOW, GOLD, BOLD. */
public enum class_124 {
    field_1060, field_1068, field_1061, field_1054, field_1065, field_1067
}
