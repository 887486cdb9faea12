/*
 * Builds the define subcommand, which turns a player's stored two-point selection into a new named
 * region. The executor runs a chain of checks, and any failure sends an error and returns 0: both
 * points set, selection world equal to the player's current world, sanitized name valid, name
 * unused, and volume within RegionValidator.MAX_VOLUME. Only then is a Region built with the
 * player's UUID as creator and passed to RegionManager.addRegion. On success the selection is
 * cleared, so another define needs two new points.
 */
package com.talrara.protect.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talrara.protect.region.Region;
import com.talrara.protect.region.RegionManager;
import com.talrara.protect.region.SelectionData;
import com.talrara.protect.util.MessageUtil;
import com.talrara.protect.util.PermissionManager;
import com.talrara.protect.util.RegionValidator;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

public class DefineCommand {

    /**
     * The permission test sits on the literal itself. The name uses StringArgumentType.string(),
     * which accepts a single word or a quoted string containing spaces.
     */
    public static LiteralArgumentBuilder<class_2168> register() {
        return class_2170.method_9247("define")
                .requires(source -> PermissionManager.hasPermission(source, "xenovaprotect.region.define"))
                .then(class_2170.method_9244("nombre", StringArgumentType.string())
                        .executes(context -> defineRegion(
                                context.getSource(),
                                StringArgumentType.getString(context, "nombre")
                        ))
                );
    }

    private static int defineRegion(class_2168 source, String regionName) throws CommandSyntaxException {
        // The player's UUID serves twice: it keys the selection lookup, and it is later stored as
        // the region's creator.
        class_3222 player = source.method_9207();
        SelectionData selection = RegionManager.getSelection(player.method_5667());

        // Verificar que ambas posiciones estén seleccionadas
        if (selection == null || selection.getPos1() == null || selection.getPos2() == null) {
            MessageUtil.sendError(source, "Debes seleccionar dos posiciones primero con el hacha de oro.");
            return 0;
        }

        // Verificar que ambas posiciones estén en el mismo mundo
        String currentWorldId = player.method_37908().method_27983().method_29177().toString();
        if (!currentWorldId.equals(selection.getWorldId())) {
            MessageUtil.sendError(source, "Ambas posiciones deben estar en el mismo mundo.");
            return 0;
        }

        class_2338 pos1 = selection.getPos1();
        class_2338 pos2 = selection.getPos2();

        // Validar y sanear el nombre de la región
        String sanitizedRegionName = RegionValidator.sanitizeRegionName(regionName);
        // Validation runs on the sanitized name, but the error echoes the raw input.
        if (!RegionValidator.validateRegionName(sanitizedRegionName)) {
            MessageUtil.sendError(source, String.format(
                    "El nombre de la región '%s' no es válido. Solo se permiten caracteres alfanuméricos, guiones y guiones bajos (máx. %d caracteres).",
                    regionName, RegionValidator.MAX_NAME_LENGTH));
            return 0;
        }

        // Verificar si ya existe una región con ese nombre
        if (RegionManager.regionExists(sanitizedRegionName)) {
            MessageUtil.sendError(source, String.format(
                    "Ya existe una región con el nombre '§e%s§f'.", sanitizedRegionName));
            return 0;
        }

        // Verificar tamaño máximo
        if (RegionValidator.isVolumeTooLarge(pos1, pos2)) {
            MessageUtil.sendError(source, String.format(
                    "La región es demasiado grande (máximo: §e%,d bloques³§f).",
                    RegionValidator.MAX_VOLUME));
            return 0;
        }

        // Calcular el volumen para el mensaje
        long volume = RegionValidator.calculateVolume(pos1, pos2);

        // Crear la región
        Region newRegion = new Region(
                sanitizedRegionName,
                currentWorldId,
                pos1,
                pos2,
                player.method_5667()
        );

        // Intentar agregar la región
        if (RegionManager.addRegion(newRegion)) {
            // This branch only runs after every check above has passed. A false result from
            // addRegion at this point is reported as an unknown error rather than a specific
            // cause.
            MessageUtil.sendSuccess(source, String.format(
                    "Región '§e%s§f' creada exitosamente. Tamaño: §e%,d bloques³.",
                    newRegion.getName(), volume));
            // The selection is cleared only after a successful add. Any failure above leaves both
            // points in place, so the player can retry, for example with a different name, without
            // reselecting.
            RegionManager.clearSelection(player.method_5667());
            return 1;
        } else {
            MessageUtil.sendError(source, String.format(
                    "Error desconocido al crear la región '§e%s§f'.", newRegion.getName()));
            return 0;
        }
    }
}
