// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (Minecraft is not served); not part of the mod.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {

    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public class_2168 method_5671() {
        return new class_2168(method_5682(), this);
    }

    /** Moves the player, and prints where the player now is. */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        System.out.println(method_5477().getString() + " is now at " + world.method_27983().method_29177() + " " + x + " " + y + " " + z);
    }
}
