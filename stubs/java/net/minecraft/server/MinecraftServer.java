// Stand-in for Minecraft 1.20.1's MinecraftServer (Minecraft is not served); not part of the mod.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_5321;

/** Its worlds by key, the user cache, and each player's operator level (0 when none was given). */
public class MinecraftServer {
    protected final class_3312 userCache = new class_3312();
    protected final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    protected final Map<UUID, Integer> operatorLevels = new HashMap<>();

    public class_3312 method_3793() {
        return userCache;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public int method_3835(GameProfile profile) {
        return operatorLevels.getOrDefault(profile.getId(), 0);
    }
}
