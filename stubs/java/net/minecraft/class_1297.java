// Stand-in for Minecraft 1.20.1's Entity (Minecraft is not served); not part of the mod.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** An entity at a position in a server world. The stand-in has no vehicles or passengers. */
public class class_1297 {
    private final class_1299<?> type;
    protected UUID uuid = UUID.randomUUID();
    protected class_3218 world;
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;
    private class_2561 customName;

    public class_1297(class_1299<?> type, class_3218 world) {
        this.type = type;
        this.world = world;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setCustomName(class_2561 customName) {
        this.customName = customName;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return customName != null ? customName : type.method_5897();
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.server;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public boolean method_16914() {
        return customName != null;
    }

    public boolean method_5765() {
        return false;
    }

    public boolean method_5782() {
        return false;
    }

    /** Removes the entity from its world. */
    public void method_31472() {
        world.remove(this);
    }

    public class_1299<?> method_5864() {
        return type;
    }
}
