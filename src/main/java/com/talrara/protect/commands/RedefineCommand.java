/*
 * Builds the redefine subcommand, which replaces the corners of an existing region with the
 * player's current selection. The region keeps its name, world, creator, creation time and flags.
 * Checks run in order: selection complete, region exists, selection world equal to the player's
 * world, region world equal to the player's world, and new volume within
 * RegionValidator.MAX_VOLUME. Each failure returns 0 with an error. A new Region built from the
 * old one's data goes to RegionManager.updateRegion, and on success the selection is cleared.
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

public class RedefineCommand {

    public static LiteralArgumentBuilder<class_2168> register() {
        return class_2170.method_9247("redefine")
                .requires(source -> PermissionManager.hasPermission(source, "xenovaprotect.region.redefine"))
                .then(class_2170.method_9244("nombre", StringArgumentType.string())
                        .executes(context -> redefineRegion(
                                context.getSource(),
                                StringArgumentType.getString(context, "nombre")
                        ))
                );
    }

    private static int redefineRegion(class_2168 source, String regionName) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        SelectionData selection = RegionManager.getSelection(player.method_5667());

        if (selection == null || selection.getPos1() == null || selection.getPos2() == null) {
            MessageUtil.sendError(source, "Debes seleccionar dos posiciones primero con el hacha de oro para redefinir la región.");
            return 0;
        }

        // The name is used exactly as typed, and no name validation runs, because the command
        // requires a region that already exists under that name.
        Region existingRegion = RegionManager.getRegion(regionName);
        if (existingRegion == null) {
            MessageUtil.sendError(source, String.format("No existe una región con el nombre '§e%s§f'.", regionName));
            return 0;
        }

        // Both world checks compare against the player's current world. Together they require the
        // selection, the player and the region to all be in one world.
        String currentWorldId = player.method_37908().method_27983().method_29177().toString();
        if (!currentWorldId.equals(selection.getWorldId())) {
            MessageUtil.sendError(source, "Las posiciones de la selección deben estar en el mismo mundo que la región a redefinir.");
            return 0;
        }
        if (!currentWorldId.equals(existingRegion.getWorldId())) {
            MessageUtil.sendError(source, String.format("La región '§e%s§f' está en otro mundo (%s). Debes redefinirla en su mundo original.", regionName, existingRegion.getWorldId()));
            return 0;
        }

        class_2338 pos1 = selection.getPos1();
        class_2338 pos2 = selection.getPos2();

        // Validar tamaño máximo
        if (RegionValidator.isVolumeTooLarge(pos1, pos2)) {
            MessageUtil.sendError(source, String.format("La nueva definición de la región es demasiado grande (máximo: §e%,d bloques³§f).", RegionValidator.MAX_VOLUME));
            return 0;
        }

        long newVolume = RegionValidator.calculateVolume(pos1, pos2);

        // Crear una copia de la región existente con las nuevas posiciones
        Region updatedRegion = new Region(
                existingRegion.getName(),
                existingRegion.getWorldId(),
                pos1,
                pos2,
                existingRegion.getCreatedBy()
        );
        // Copies the old creation time onto the new object instead of keeping whatever the
        // constructor set, so info keeps showing the original date.
        updatedRegion.setCreatedAt(existingRegion.getCreatedAt());
        updatedRegion.setFlags(existingRegion.getFlags()); // Preservar flags

        // A false result is reported as an unknown error. As in define, it leaves the selection in
        // place so the player can retry without reselecting.
        if (RegionManager.updateRegion(updatedRegion)) {
            MessageUtil.sendSuccess(source, String.format(
                    "Región '§e%s§f' redefinida exitosamente. Nuevo tamaño: §e%,d bloques³.",
                    updatedRegion.getName(), newVolume));
            RegionManager.clearSelection(player.method_5667());
            return 1;
        } else {
            MessageUtil.sendError(source, String.format("Error desconocido al redefinir la región '§e%s§f'.", updatedRegion.getName()));
            return 0;
        }
    }
}
