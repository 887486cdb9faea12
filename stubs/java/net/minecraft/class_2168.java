// Stand-in for Minecraft 1.20.1's ServerCommandSource (Minecraft is not served); not part of the mod.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** A player's or the console's source; what is sent to it is printed with whom it went to. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public boolean method_43737() {
        return player != null;
    }

    public class_3222 method_44023() {
        return player;
    }

    public void method_45068(class_2561 message) {
        System.out.println("[to " + (player == null ? "console" : player.method_5477().getString()) + "] " + message.getString());
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        method_45068(feedback.get());
    }

    public void method_9213(class_2561 message) {
        method_45068(message);
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
