/*
 * Builds the info subcommand, which looks a region up by name and prints its details to the source
 * one line at a time: header, name, world, min and max corners, volume, creator, creation time and
 * every flag. An unknown name gets an error and a 0 result; otherwise the command returns 1. The
 * creator's name comes from a server lookup that returns an Optional, and falls back to
 * "Desconocido" when that is empty.
 */
package com.talrara.protect.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talrara.protect.region.Region;
import com.talrara.protect.region.RegionManager;
import com.talrara.protect.util.MessageUtil;
import com.talrara.protect.util.PermissionManager;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class InfoCommand {

    /**
     * Times are formatted in the server JVM's default zone, so the shown creation time depends on
     * the machine the server runs on, not on the viewing player.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = 
            DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")
            .withZone(ZoneId.systemDefault());

    public static LiteralArgumentBuilder<class_2168> register() {
        return class_2170.method_9247("info")
                .requires(source -> PermissionManager.hasPermission(source, "xenovaprotect.region.info"))
                .then(class_2170.method_9244("nombre", StringArgumentType.string())
                        .executes(context -> getRegionInfo(
                                context.getSource(),
                                StringArgumentType.getString(context, "nombre")
                        ))
                );
    }

    private static int getRegionInfo(class_2168 source, String regionName) throws CommandSyntaxException {
        // The typed name goes to getRegion unchanged, without the sanitizing that define applies
        // before storing.
        Region region = RegionManager.getRegion(regionName);

        if (region == null) {
            MessageUtil.sendError(source, String.format("No existe una región con el nombre '§e%s§f'.", regionName));
            return 0;
        }

        source.method_45068(MessageUtil.header("Información de Región: " + region.getName()));
        source.method_45068(class_2561.method_43470("§fNombre: §e" + region.getName()));
        source.method_45068(class_2561.method_43470("§fMundo: §e" + region.getWorldId()));
        source.method_45068(class_2561.method_43470(String.format("§fPunto Mínimo: §e(%d, %d, %d)", 
                region.getMinPoint().method_10263(), region.getMinPoint().method_10264(), region.getMinPoint().method_10260())));
        source.method_45068(class_2561.method_43470(String.format("§fPunto Máximo: §e(%d, %d, %d)", 
                region.getMaxPoint().method_10263(), region.getMaxPoint().method_10264(), region.getMaxPoint().method_10260())));
        source.method_45068(class_2561.method_43470(String.format("§fVolumen: §e%,d bloques³", region.getVolume())));

        UUID createdByUuid = region.getCreatedBy();
        // A region with no stored creator prints only "Desconocido". When a UUID is stored, it is
        // always printed in grey, even if the name lookup finds no profile and the name falls back
        // to "Desconocido".
        if (createdByUuid != null) {
            String creatorNameStr = source.method_9211().method_3793().method_14512(createdByUuid).map(p -> p.getName()).orElse("Desconocido");
            source.method_45068(class_2561.method_43470("§fCreado por: §e" + creatorNameStr + " §7(" + createdByUuid + ")"));
        } else {
            source.method_45068(class_2561.method_43470("§fCreado por: §eDesconocido"));
        }

        // getCreatedAt is treated as epoch milliseconds.
        String formattedDate = DATE_TIME_FORMATTER.format(Instant.ofEpochMilli(region.getCreatedAt()));
        source.method_45068(class_2561.method_43470("§fFecha de Creación: §e" + formattedDate));
        
        source.method_45068(class_2561.method_43470("§fFlags:"));
        // Flags print in the map's own iteration order. Each one is a key followed by a separate
        // Permitido or Denegado component whose formatting is chosen from the boolean value. An
        // empty map leaves only the "Flags:" line.
        for (Map.Entry<String, Boolean> entry : region.getFlags().entrySet()) {
            // Construir el mensaje completo para cada flag
            class_124 colorFormatting = entry.getValue() ? class_124.field_1060 : class_124.field_1061;
            source.method_45068(class_2561.method_43470(String.format("  §7- §f%s: ", entry.getKey())).method_10852(
                    class_2561.method_43470(entry.getValue() ? "Permitido" : "Denegado").method_27692(colorFormatting)
            ));
        }

        return 1;
    }
}
