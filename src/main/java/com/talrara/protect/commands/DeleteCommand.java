/*
 * Deletes regions, with a confirmation step for large ones. Console sources delete at once.
 * Players deleting a region over 1,000,000 blocks get a pending entry keyed by their UUID, and
 * must repeat the command with confirm within 30 seconds. confirmDelete removes the pending entry
 * whether or not it succeeds, so each request can be confirmed at most once, and a wrong name or a
 * late confirm means starting over. Small regions and confirmed requests go through executeDelete,
 * which reports the result of RegionManager.removeRegion.
 */
package com.talrara.protect.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.talrara.protect.region.RegionManager;
import com.talrara.protect.util.MessageUtil;
import com.talrara.protect.util.PermissionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;

public class DeleteCommand {

    /**
     * These two maps are written and removed together for the same UUID. A player holds at most
     * one pending request, so a new large request replaces the previous one and resets its timer.
     */
    private static final Map<UUID, String> pendingDeletions = new HashMap<>();
    private static final Map<UUID, Long> pendingSince = new HashMap<>();
    /**
     * The elapsed time in confirmDelete is compared against this limit inclusively.
     */
    private static final long CONFIRMATION_TIMEOUT_MILLIS = 30000; // 30 segundos

    public static LiteralArgumentBuilder<class_2168> register() {
        // confirm is a child literal of the name argument, so the syntax is delete <name> confirm,
        // and confirmDelete reads the name from the same argument.
        return class_2170.method_9247("delete")
                .requires(source -> PermissionManager.hasPermission(source, "xenovaprotect.region.delete"))
                .then(class_2170.method_9244("nombre", StringArgumentType.string())
                        .executes(context -> requestDelete(
                                context.getSource(),
                                StringArgumentType.getString(context, "nombre")
                        ))
                        .then(class_2170.method_9247("confirm")
                                .executes(context -> confirmDelete(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "nombre")
                                ))
                        )
                );
    }

    private static int requestDelete(class_2168 source, String regionName) {
        if (!source.method_43737()) { // Si lo ejecuta la consola, eliminar directamente
            // The console path skips both the existence check and the confirmation. A missing
            // region is reported by executeDelete's failure message instead.
            return executeDelete(source, regionName);
        }

        UUID playerUuid = source.method_44023().method_5667(); // Obtener UUID directamente

        if (!RegionManager.regionExists(regionName)) {
            MessageUtil.sendError(source, String.format("No existe una región con el nombre '§e%s§f'.", regionName));
            return 0;
        }

        // Pedir confirmación si el volumen es mayor de 1.000.000
        if (RegionManager.getRegion(regionName).getVolume() > 1_000_000L) {
            // The volume test is strictly greater-than. A 200x100x100 region (2,000,000 blocks)
            // waits here for confirmation, while a 100x100x100 one (exactly 1,000,000) is deleted
            // directly. Returning 1 here only means the request was recorded.
            pendingDeletions.put(playerUuid, regionName);
            pendingSince.put(playerUuid, System.currentTimeMillis());
            MessageUtil.sendWarning(source, String.format(
                    "Estás a punto de eliminar la región '§e%s§f', que es grande. Usa §e/XenoProtect delete %s confirm §6para confirmar en los próximos 30 segundos.",
                    regionName, regionName));
            return 1;
        } else {
            return executeDelete(source, regionName);
        }
    }

    private static int confirmDelete(class_2168 source, String regionName) {
        if (!source.method_43737()) {
            MessageUtil.sendError(source, "Este comando de confirmación solo puede ser usado por jugadores.");
            return 0;
        }

        UUID playerUuid = source.method_44023().method_5667();
        String pendingRegionName = pendingDeletions.remove(playerUuid); // Usar UUID
        Long requestedAt = pendingSince.remove(playerUuid);

        // requestedAt is unboxed only when pendingRegionName is non-null, since both maps are
        // filled together. The name match ignores case. Example: for a request at t=0, a confirm
        // at 30000 ms passes and one at 30001 ms fails.
        if (pendingRegionName != null && pendingRegionName.equalsIgnoreCase(regionName)
                && System.currentTimeMillis() - requestedAt <= CONFIRMATION_TIMEOUT_MILLIS) {
            return executeDelete(source, regionName);
        } else {
            MessageUtil.sendError(source, String.format("No tienes una eliminación pendiente para '§e%s§f' o la solicitud ha expirado. Intenta de nuevo.", regionName));
            return 0;
        }
    }

    private static int executeDelete(class_2168 source, String regionName) {
        // Follows the result convention used by all these commands: 1 on success, 0 on failure,
        // each with a chat message to the source.
        if (RegionManager.removeRegion(regionName)) {
            MessageUtil.sendSuccess(source, String.format("Región '§e%s§f' eliminada.", regionName));
            return 1;
        } else {
            MessageUtil.sendError(source, String.format("No se pudo eliminar la región '§e%s§f' (¿existe?).", regionName));
            return 0;
        }
    }
}
