// Stand-in for Minecraft 1.20.1's FluidBlock (Minecraft is not served); not part of the mod.
package net.minecraft;

public class class_2404 extends class_2248 {
}
