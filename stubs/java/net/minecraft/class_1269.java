// Stand-in for Minecraft 1.20.1's ActionResult (Minecraft is not served); not part of the mod.
package net.minecraft;

/** PASS, SUCCESS, FAIL. */
public enum class_1269 {
    field_5811, field_5812, field_5814
}
