// Stand-in for Minecraft 1.20.1's BlockPos (Minecraft is not served); not part of the mod.
package net.minecraft;

public record class_2338(int x, int y, int z) {

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public String method_23854() {
        return x + ", " + y + ", " + z;
    }

    /** The next block toward that side. */
    public class_2338 method_10093(class_2350 side) {
        return new class_2338(x + side.dx, y + side.dy, z + side.dz);
    }
}
