// Stand-in for Minecraft 1.20.1's Monster (Minecraft is not served); not part of the mod.
package net.minecraft;

public interface class_1569 {
}
