// Stand-in for Minecraft's dedicated server (Minecraft is not served); not part of the mod.
package standin.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1307;
import net.minecraft.class_1308;
import net.minecraft.class_1421;
import net.minecraft.class_1429;
import net.minecraft.class_1569;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import standin.luckperms.LuckPermsStandIn;

/**
 * Plays the host's part from console lines (README.md lists them): three worlds, the players who
 * joined, their commands and clicks fired through the Fabric events, and mobs that spawn or load.
 * It fires the command registration event once, when it is created after the mod's start.
 */
public class StandInServer extends MinecraftServer {
    private static final Map<String, class_1792> ITEMS = Map.of("golden_axe", class_1802.field_8825,
            "water_bucket", class_1802.field_8705, "water", new class_1747(new class_2404()),
            "stone", new class_1747(new class_2248()), "air", new class_1792());
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new HashMap<>();

    public StandInServer() {
        for (String id : List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end")) {
            class_5321<net.minecraft.class_1937> key = class_5321.method_29179(class_7924.field_41223, new class_2960(id));
            worlds.put(key, new class_3218(this, key));
        }
        // The registry access passed to command registration is an empty object here, while a real
        // dedicated server builds it from its own registries.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { }, class_2170.class_5364.DEDICATED);
    }

    /** Runs console lines until "stop" or the end of input, then ends the JVM. */
    public void run(BufferedReader console) throws IOException {
        System.out.println("Servidor de prueba listo. Escribe 'stop' para salir.");
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            if (!line.isBlank()) {
                handle(line.trim());
            }
        }
        // A "stop" line never reaches the command dispatcher, and the JVM ends at once, without
        // the saving and shutdown that a real dedicated server goes through.
        System.exit(0);
    }

    public void handle(String line) {
        String[] words = line.split(" +");
        try {
            if (line.startsWith("/")) {
                execute(new class_2168(this, null), line.substring(1));
                return;
            }
            switch (words[0]) {
                case "join" -> join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                case "spawn", "load" -> spawn(words);
                case "lp" -> {
                    if (!LuckPermsStandIn.isInstalled()) {
                        System.out.println("LuckPerms is not installed: start with --luckperms");
                        return;
                    }
                    LuckPermsStandIn.grant(player(words[1]).method_5667(), words[2]);
                    System.out.println(words[1] + " has " + words[2]);
                }
                default -> act(player(words[0]), words, line);
            }
        } catch (RuntimeException e) {
            System.out.println("Bad line '" + line + "': " + e);
        }
    }

    private void join(String name, int operatorLevel) {
        // Every player gets the offline-mode UUID derived from the name, even where a real
        // online-mode server would use the account's UUID from authentication.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(world("minecraft:overworld"), profile);
        player.setPosition(0, 64, 0);
        players.put(name, player);
        userCache.add(profile);
        operatorLevels.put(profile.getId(), operatorLevel);
        LuckPermsStandIn.join(profile.getId());
        System.out.println(name + " joined minecraft:overworld at 0, 64, 0 (operator level " + operatorLevel + ")");
    }

    private void act(class_3222 player, String[] words, String line) {
        class_3218 world = (class_3218) player.method_37908();
        if (words[1].startsWith("/")) {
            execute(player.method_5671(), line.substring(line.indexOf('/') + 1));
            return;
        }
        switch (words[1]) {
            case "hold" -> {
                class_1792 item = ITEMS.get(words[2]);
                if (item == null) {
                    throw new IllegalArgumentException("items: " + ITEMS.keySet());
                }
                player.setStackInHand(class_1268.field_5808, new class_1799(item));
                System.out.println(words[0] + " holds " + words[2]);
            }
            case "goto" -> player.method_14251(world(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    Double.parseDouble(words[5]), player.method_36454(), player.method_36455());
            // The clicked face is always UP here, whereas a real server passes the face the player
            // actually hit.
            case "attack" -> System.out.println("attack " + pos(words, 2).method_23854() + ": " + name(AttackBlockCallback.EVENT.invoker()
                    .interact(player, world, class_1268.field_5808, pos(words, 2), class_2350.UP)));
            case "use" -> {
                class_2338 pos = pos(words, 2);
                class_2350 side = class_2350.valueOf(words[5].toUpperCase(Locale.ROOT));
                class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos, side));
                // No block is ever set in the world; when every callback passes and a block item
                // is held, the line only reports the neighbour of the clicked face where vanilla
                // placement would put it.
                boolean placed = result == class_1269.field_5811 && player.method_5998(class_1268.field_5808).method_7909() instanceof class_1747;
                System.out.println("use " + pos.method_23854() + " " + words[5] + ": " + name(result)
                        + (placed ? ", block placed at " + pos.method_10093(side).method_23854() : ""));
            }
            case "useitem" -> System.out.println("useitem: "
                    + name(UseItemCallback.EVENT.invoker().interact(player, world, class_1268.field_5808).method_5467()));
            // The event gets a fresh block state and a null block entity instead of what is at
            // that position, and "broken" is only printed: nothing is removed and no AFTER or
            // CANCELED event fires, unlike Fabric API on a real server.
            case "break" -> System.out.println("break " + pos(words, 2).method_23854() + ": " + (PlayerBlockBreakEvents.BEFORE.invoker()
                    .beforeBlockBreak(world, player, pos(words, 2), new class_2680(), null) ? "broken" : "cancelled"));
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    /** spawn: ServerWorld.spawnEntity, whose adding fires ENTITY_LOAD; load: only ENTITY_LOAD. */
    private void spawn(String[] words) {
        class_3218 world = world(words[2]);
        class_1299<?> type = new class_1299<>(words[1]);
        class_1297 mob = switch (words[1]) {
            case "zombie" -> new Zombie(type, world);
            case "cow" -> new class_1429(type, world);
            case "iron_golem" -> new class_1421(type, world);
            case "ghast" -> new Ghast(type, world);
            case "armor_stand" -> new class_1297(type, world);
            default -> throw new IllegalArgumentException("mobs: zombie, cow, iron_golem, ghast, armor_stand");
        };
        mob.setPosition(Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
        if (words.length > 6) {
            mob.setCustomName(class_2561.method_43470(words[6]));
        }
        String came = words[0].equals("spawn") ? "spawnEntity returned " + world.method_8649(mob) : "loaded: " + world.loadEntity(mob);
        System.out.println(words[1] + " at " + mob.method_24515().method_23854() + ": " + came + "; "
                + (world.contains(mob) ? "in the world" : "not in the world"));
    }

    private void execute(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private class_3222 player(String name) {
        class_3222 player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    private class_3218 world(String id) {
        class_3218 world = method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(id)));
        if (world == null) {
            throw new IllegalArgumentException("no world " + id);
        }
        return world;
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static String name(class_1269 result) {
        return result == class_1269.field_5811 ? "PASS" : result == class_1269.field_5812 ? "SUCCESS" : "FAIL";
    }

    private static class Zombie extends class_1308 implements class_1569 {
        Zombie(class_1299<?> type, class_3218 world) {
            super(type, world);
        }
    }

    private static class Ghast extends class_1307 implements class_1569 {
        Ghast(class_1299<?> type, class_3218 world) {
            super(type, world);
        }
    }
}
