// Stand-in for Fabric API's ServerEntityEvents (Fabric API is not served); not part of the mod.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {
    /** Fired when an entity is added to a server world, newly spawned or loaded with its chunk; every listener runs. */
    public static final Event<Load> ENTITY_LOAD = new Event<>(listeners -> (entity, world) ->
            listeners.forEach(listener -> listener.onLoad(entity, world)));

    private ServerEntityEvents() {
    }

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }
}
