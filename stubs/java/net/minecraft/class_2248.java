// Stand-in for Minecraft 1.20.1's Block (Minecraft is not served); not part of the mod.
package net.minecraft;

public class class_2248 {
}
