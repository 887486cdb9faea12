// Stand-in for Minecraft 1.20.1's UserCache (Minecraft is not served); not part of the mod.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The profiles of the players who joined. */
public class class_3312 {
    private final Map<UUID, GameProfile> profiles = new ConcurrentHashMap<>();

    public void add(GameProfile profile) {
        profiles.put(profile.getId(), profile);
    }

    public Optional<GameProfile> method_14512(UUID uuid) {
        return Optional.ofNullable(profiles.get(uuid));
    }
}
