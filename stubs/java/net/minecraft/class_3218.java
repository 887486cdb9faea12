// Stand-in for Minecraft 1.20.1's ServerWorld (Minecraft is not served); not part of the mod.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

/** A world of the server that keeps its entities; adding one fires ENTITY_LOAD. */
public class class_3218 extends class_1937 {
    final MinecraftServer server;
    private final List<class_1297> entities = new ArrayList<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, false);
        this.server = server;
    }

    /** spawnEntity: a new entity comes into the world. */
    public boolean method_8649(class_1297 entity) {
        return loadEntity(entity);
    }

    /** An entity comes into the world, new or with its chunk. */
    public boolean loadEntity(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public boolean contains(class_1297 entity) {
        return entities.contains(entity);
    }

    void remove(class_1297 entity) {
        entities.remove(entity);
    }
}
