// Stand-in for Minecraft 1.20.1's BlockHitResult (Minecraft is not served); not part of the mod.
package net.minecraft;

/** The clicked block and the side of it that was clicked. */
public record class_3965(class_2338 pos, class_2350 side) {

    public class_2338 method_17777() {
        return pos;
    }

    public class_2350 method_17780() {
        return side;
    }
}
