// Stand-in for Minecraft 1.20.1's ChunkPos (Minecraft is not served); not part of the mod.
package net.minecraft;

public record class_1923(int x, int z) {

    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }
}
