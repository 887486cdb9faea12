/*
 * Adds the tp subcommand: it looks a region up by name, resolves the region's world from its
 * stored world id, and moves the executing player above the region's top face. register builds the
 * Brigadier node and teleportToRegion does the work, reporting each outcome through MessageUtil.
 */
package com.talrara.protect.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talrara.protect.region.Region;
import com.talrara.protect.region.RegionManager;
import com.talrara.protect.util.MessageUtil;
import com.talrara.protect.util.PermissionManager;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Comando para teletransportarse al centro superior de una región.
 */
public class TeleportCommand {

    public static LiteralArgumentBuilder<class_2168> register() {
        // requires blocks the node for sources lacking xenovaprotect.region.teleport, and
        // StringArgumentType.string() takes one word or a quoted string, so names with spaces must
        // be quoted.
        return class_2170.method_9247("tp")
            .requires(source -> PermissionManager.hasPermission(source, "xenovaprotect.region.teleport"))
            .then(class_2170.method_9244("nombre", StringArgumentType.string())
            .executes(context -> teleportToRegion(context.getSource(), StringArgumentType.getString(context, "nombre"))));
    }

    /**
     * Returns 0 from each failure branch and 1 after teleporting.
     */
    private static int teleportToRegion(class_2168 source, String regionName) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        Region region = RegionManager.getRegion(regionName);

        if (region == null) {
            MessageUtil.sendError(source, String.format("No existe una región con el nombre '§e%s§f'.", regionName));
            return 0;
        }

        // Obtener el mundo de la región
        class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, new class_2960(region.getWorldId()));
        // A null lookup means the key built from the stored world id names no world the server has
        // loaded, and it ends the command before any coordinates are computed.
        class_3218 destinationWorld = source.method_9211().method_3847(worldKey);

        if (destinationWorld == null) {
            MessageUtil.sendError(source, String.format("El mundo de la región '§e%s§f' (%s) no se encontró o no está cargado.", regionName, region.getWorldId()));
            return 0;
        }

        // Calcular punto central superior
        double x = region.getMinPoint().method_10263() + (region.getMaxPoint().method_10263() - region.getMinPoint().method_10263() + 1) / 2.0;
        // Añadimos 1 al máximo Y para estar justo encima del punto más alto
        double y = region.getMaxPoint().method_10264() + 1.0;
        // X and z each add half the inclusive width to the minimum: min 10 and max 19 give 10 + 10
        // / 2.0 = 15.0, and a one-block region at 10 gives 10.5, the centre of that block.
        double z = region.getMinPoint().method_10260() + (region.getMaxPoint().method_10260() - region.getMinPoint().method_10260() + 1) / 2.0;

        // Teletransportar preservando la rotación de la cámara
        player.method_14251(destinationWorld, x, y, z, player.method_36454(), player.method_36455());

        MessageUtil.sendSuccess(source, String.format("Teletransportado a la región '§e%s§f'.", region.getName()));
        return 1;
    }
}
