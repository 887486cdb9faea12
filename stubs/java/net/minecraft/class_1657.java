// Stand-in for Minecraft 1.20.1's PlayerEntity (Minecraft is not served); not part of the mod.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.Map;

/** A player with a profile and what each hand holds; the stand-in has no spectators. */
public class class_1657 extends class_1297 {
    private static final class_1299<class_1657> PLAYER = new class_1299<>("player");
    private final GameProfile profile;
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);

    public class_1657(class_3218 world, GameProfile profile) {
        super(PLAYER, world);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, new class_1799(new class_1792()));
    }

    public boolean method_7325() {
        return false;
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }
}
