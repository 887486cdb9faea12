// Stand-in for Minecraft 1.20.1's BlockEntity (Minecraft is not served); not part of the mod.
package net.minecraft;

public abstract class class_2586 {
}
